/*
 * Converts the selected disk according to the style chosen in the convert combo box. Styles up to
 * 2 go straight to convertDiskStyle. Style 3 migrates the disk into a pack newly created from the
 * basic provider, and any higher style migrates it into the host's dynamic pack. Afterwards the
 * host is refreshed, the busy screen stopped and the views rebuilt, and any exception shows its
 * message in an error dialog.
 */
package veltevan.vds;

import autoraidclass.data.VdsPack;

import java.util.ArrayList;

import javax.swing.JOptionPane;

import tool.SwingWorker;

class ConvertDiskWorker extends SwingWorker {
    /**
     * Two-slot array handed to migrateDisk; its entries are printed after each migration.
     */
    int response[];

    private final DiskConfigPane pane;

    ConvertDiskWorker(DiskConfigPane pane) {
        this.pane = pane;
        response = new int[2];
    }

    public Object construct() {
        try {
            int style = pane
                    .getPartitionStyleByString(pane.convertDiskCbx
                            .getSelectedItem().toString());
            if (style <= 2) {
                pane.host.convertDiskStyle(pane.selDisk, style);
            } else if (style == 3) { // basic
                byte[] packid;
                packid = pane.host.createPack(pane.host.getBasicSWProvider());
                ArrayList disks = new ArrayList();
                disks.add(pane.selDisk);
                pane.host.migrateDisk(disks, packid,
                        1, 0, response);
                System.out.println("migrate disk response:" + response[0] + ","
                        + response[1]);
            }
            else {
                // No new pack is created here; the disk joins the existing pack returned by
                // getDynamicPack.
                VdsPack targetpack=pane.host.getDynamicPack();
                ArrayList disks = new ArrayList();
                disks.add(pane.selDisk);                
                pane.host.migrateDisk(disks, targetpack.getID(), 1, 0, response);
                System.out.println("migrate disk response:" + response[0] + ","
                        + response[1]);                
            }
            pane.host.refresh();
            pane.parent.initscreenpanel.stop();
            pane.initView();// refresh the current panel with in
                            // configure dialog
            pane.initConvertDiskPane();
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
