/*
 * Deletes the partition of the selected extent, then refreshes the host, stops the busy screen and
 * rebuilds the pane's views. Any exception stops the busy screen and shows its message in an error
 * dialog.
 */
package veltevan.vds;

import javax.swing.JOptionPane;

import tool.SwingWorker;

class DeletePartitionWorker extends SwingWorker {
    private final DiskConfigPane pane;

    DeletePartitionWorker(DiskConfigPane pane) {
        this.pane = pane;
    }

    public Object construct() {
        try {
            pane.host.delPartition(pane.selExt, 1, 1);
            pane.host.refresh();
            pane.parent.initscreenpanel.stop();
            pane.initView();// refresh the current panel with in
                            // configure dialog
            pane.initDelPartPane();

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
        // Returns itself on both paths, so the result says nothing about success.
        return this;
    }
}
