/*
 * Creates a partition on the selected disk, starting at the selected extent's offset, with the
 * size given at construction and the style chosen in the create combo box. It then refreshes the
 * host, stops the busy screen and rebuilds the pane's views. Any exception stops the busy screen
 * and shows its message in an error dialog.
 */
package veltevan.vds;

import javax.swing.JOptionPane;

import tool.SwingWorker;

class CreatePartitionWorker extends SwingWorker {

    private final DiskConfigPane pane;
    private final long size;

    CreatePartitionWorker(DiskConfigPane pane, long size) {
        this.pane = pane;
        this.size = size;
    }

    public Object construct() {
        try {
            // The new partition begins where the selected extent begins.
            long offset = pane.selExt.getOffset();
            int style = pane
                    .getPartitionStyleByString(pane.createPartStyleCbx
                            .getSelectedItem().toString());
            pane.host
                    .createPartition(pane.selDisk, offset, size, style);
            pane.host.refresh();
            pane.parent.initscreenpanel.stop();
            pane.initView();// refresh the current panel with in
                            // configure dialog
            pane.initCreatePartPane();

        } catch (Exception ex) {
            pane.parent.initscreenpanel.stop();
            pane.msg
                    .showMessageDialog(
                            ex
                                    .getMessage(),
                            pane.parent.getProperty("notificationDialogTitle_Error"),
                            JOptionPane.ERROR_MESSAGE);
            ex.printStackTrace();
        }
        return this;
    }
}
