/*
 * Shows the subsystems in a table over the frame's shared sysModel.
 */
package veltevan.vds;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.VdsMainFrame;

/**
 * The subsystems of the storage host.
 */
public class SubSystemInforPane extends VdsPane {
    public SubSystemInforPane(VdsMainFrame frame) {
        super(frame, "SubSystemInforNode");
    }

    Component getView(DefaultMutableTreeNode node) {
        // Each call makes a new table on the same model, so later changes to sysModel show without
        // a new view.
        return new JTable(frame.sysModel);
    }
}
