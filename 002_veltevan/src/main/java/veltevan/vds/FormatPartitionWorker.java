/*
 * Formats the selected extent's partition, taking disk, offset and size from the extent, and the
 * file system, quick and compress choices and name text from the pane's controls. It then
 * refreshes the host, stops the busy screen and rebuilds the pane's views. Any exception stops the
 * busy screen and shows its message in an error dialog.
 */
package veltevan.vds;

import javax.swing.JOptionPane;

import tool.SwingWorker;

class FormatPartitionWorker extends SwingWorker {

    private final DiskConfigPane pane;

    FormatPartitionWorker(DiskConfigPane pane) {
        this.pane = pane;
    }

    public Object construct() {
        try {
            // Check boxes become 1 or 0 arguments, and the name text is trimmed, so surrounding
            // spaces are dropped and an all-space entry is sent as an empty string.
            pane.host
                    .foramtPartition(
                            pane.selExt.disk,
                            pane.selExt.getOffset(),
                            pane.selExt
                                    .getSize(),
                            pane
                                    .getFileSystemTypeByString(pane.formatPartFileSysCbx
                                            .getSelectedItem()
                                            .toString()),
                            1,
                            (pane.formatPartQuickChk
                                    .isSelected()) ? 1
                                    : 0,
                            (pane.formatPartCompressChk
                                    .isSelected()) ? 1
                                    : 0, pane.formatPartNameTxt.getText()
                                    .trim());
            pane.host.refresh();
            pane.parent.initscreenpanel.stop();
            pane.initView();// refresh the current panel with in
                            // configure dialog
            pane.initFormatPartPane();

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
