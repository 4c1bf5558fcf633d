/*
 * Shows one tab per subsystem, each holding that subsystem's drive table from the frame's
 * sys2drive map.
 */
package veltevan.vds;

import java.awt.Component;

import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.VdsMainFrame;

/**
 * The drives of each subsystem.
 */
public class DriveConfigPane extends VdsPane {
    public DriveConfigPane(VdsMainFrame frame) {
        super(frame, "DriveConfigNode");
    }

    Component getView(DefaultMutableTreeNode node) {
        return getSystemTabs(frame.sys2drive);
    }
}
