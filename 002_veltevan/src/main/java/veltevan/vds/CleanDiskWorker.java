/*
 * Cleans the selected disk of a DiskConfigPane from construct(), then reloads host data, stops the
 * busy screen and rebuilds the pane's views. Any exception stops the busy screen and shows its
 * message in an error dialog.
 */
package veltevan.vds;

import javax.swing.JOptionPane;

import tool.SwingWorker;

class CleanDiskWorker extends SwingWorker {
    private final DiskConfigPane pane;

    CleanDiskWorker(DiskConfigPane pane) {
        this.pane = pane;
    }

    public Object construct() {
        try {
            pane.host.cleanDisk(pane.selDisk, 1, 1, 1);
            pane.host.refresh();
            pane.parent.initscreenpanel.stop();
            pane.initView();// refresh the current panel with in
                            // configure dialog
            pane.initCleanDiskPane();

        } catch (Exception ex) {
            // The busy screen is stopped here too, so it also goes away when a host call fails.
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
