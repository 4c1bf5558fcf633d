/*
 * Lists the host's disks in a table, one row per disk, each time its tree node is selected.
 */
package veltevan.vds;

import autoraidclass.data.VdsDisk;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.VdsMainFrame;

/**
 * The disks of the storage host.
 */
public class HostSystemInforPane extends VdsPane {
    public HostSystemInforPane(VdsMainFrame frame) {
        super(frame, "HostInforNode");
    }

    Component getView(DefaultMutableTreeNode node) {
        // Rows are built anew on each call from the current disk list, in list order, under the
        // frame's disk columns.
        Vector rows = new Vector();
        for (int i = 0; i < frame.vds.host.disks.size(); i++) {
            rows.add(((VdsDisk) frame.vds.host.disks.get(i)).toTableVector());
        }
        return new JTable(rows, frame.getDiskModelCol());
    }
}
