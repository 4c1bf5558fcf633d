/*
 * Shows one tab per subsystem, each holding that subsystem's LUN table from the frame's sys2lun
 * map.
 */
package veltevan.vds;

import java.awt.Component;

import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.VdsMainFrame;

/**
 * The LUNs of each subsystem.
 */
public class LunConfigPane extends VdsPane {
    public LunConfigPane(VdsMainFrame frame) {
        super(frame, "LunConfigNode");
    }

    Component getView(DefaultMutableTreeNode node) {
        return getSystemTabs(frame.sys2lun);
    }
}
