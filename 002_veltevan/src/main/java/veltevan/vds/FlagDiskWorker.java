/*
 * Writes only the differences between the flags chosen in the pane and the selected disk's current
 * flags. It ORs the chosen names into one mask, compares that with the current mask, and splits
 * the change into bits to clear and bits to set. An unchanged mask skips every host call;
 * otherwise the host is refreshed and the views rebuilt. Any exception stops the busy screen and
 * shows an error dialog.
 */
package veltevan.vds;

import autoraidclass.data.VdsDisk;

import java.util.Vector;

import javax.swing.JOptionPane;

import tool.SwingWorker;

class FlagDiskWorker extends SwingWorker {

    private final DiskConfigPane pane;

    FlagDiskWorker(DiskConfigPane pane) {
        this.pane = pane;
    }

    public Object construct() {
        try {
            int oriFlag = pane.selDisk.getFlag();
            int setFlag = 0;
            for (int i = 0; i < pane.diskFlag.size(); i++) {
                // Builds the wanted mask; for example, names whose values are 1 and 4 give 5.
                setFlag = setFlag
                        | VdsDisk.getFlagValueByString(pane.diskFlag.get(i)
                                .toString());
            }
            // Nothing changed, so stop the busy screen and return before any host call or refresh.
            if (oriFlag == setFlag) {
                pane.parent.initscreenpanel.stop();
                return this;
            }
            Vector flags = VdsDisk.getAvailableFlag();
            int addFlag = 0;
            int delFlag = 0;
            // Only flags listed by getAvailableFlag are compared. With current 5 and wanted 6,
            // mask 1 goes to delFlag, mask 2 goes to addFlag, and mask 4, set in both, is left
            // alone.
            for (int i = 0; i < flags.size(); i++) {
                int mask = VdsDisk.getFlagValueByString(flags.get(i).toString());
                if (((mask & oriFlag) > 0) && ((mask & setFlag) == 0)){
                    delFlag = delFlag | mask;
                }
                else if (((mask & oriFlag) == 0) && ((mask & setFlag) > 0)){
                    addFlag = addFlag | mask;
                }
            }
            if (delFlag > 0){
                pane.host.clearDiskFlag(pane.selDisk, delFlag);
            }
            if (addFlag > 0){
                pane.host.setDiskFlag(pane.selDisk, addFlag);
            }
            pane.host.refresh();
            pane.parent.initscreenpanel.stop();
            pane.initView();// refresh the current panel with in
            // configure dialog
            pane.initFlagDiskPane();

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
