/*
 * Lists the host's volumes, which are the formatted extents of every disk, in a table built anew
 * on each selection.
 */
package veltevan.vds;

import autoraidclass.data.VdsDisk;
import autoraidclass.data.VdsDiskExtent;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.VdsMainFrame;

/**
 * The volumes of the storage host.
 */
public class VolumeConfigPane extends VdsPane {
    public VolumeConfigPane(VdsMainFrame frame) {
        super(frame, "VolumeConfigNode");
    }

    Component getView(DefaultMutableTreeNode node) {
        Vector rows = new Vector();
        for (int i = 0; i < frame.vds.host.disks.size(); i++) {
            VdsDisk disk = (VdsDisk) frame.vds.host.disks.get(i);
            for (int j = 0; j < disk.extents.size(); j++) {
                VdsDiskExtent ext = (VdsDiskExtent) disk.extents.get(j);
                // Only extents with a file system count; free space and unformatted partitions (0)
                // are skipped.
                if (ext.fileSystem > 0) {
                    // Numbers run across all disks: two volumes on disk 0 and one on disk 1 get 0,
                    // 1 and 2.
                    rows.add(ext.toVolumeVector(rows.size()));
                }
            }
        }
        return new JTable(rows, frame.getVolumeModelCol());
    }
}
