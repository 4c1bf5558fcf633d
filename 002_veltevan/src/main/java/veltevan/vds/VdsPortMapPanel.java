/*
 * Draws the port map as a single column of labels: the host, then each subsystem followed by
 * indented lines for its LUNs. initImage rebuilds the whole column from the frame's current host
 * data.
 */
package veltevan.vds;

import autoraidclass.data.VdsLun;
import autoraidclass.vds.VdsSystem;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import veltevan.VdsMainFrame;

/**
 * The port map: the host and, under each of its subsystems, the LUNs it sees there.
 */
public class VdsPortMapPanel extends JPanel {
    VdsMainFrame frame;

    public VdsPortMapPanel(VdsMainFrame frame) {
        super(new GridLayout(0, 1));
        this.frame = frame;
    }

    public void initImage() {
        removeAll();
        add(new JLabel(frame.vds.toString(), frame.getImageIcon("HostImage"), JLabel.LEFT));
        // With two subsystems holding two LUNs and one, the panel gets 1 + 1 + 2 + 1 + 1 = 6
        // labels.
        for (int i = 0; i < frame.vds.vdss.size(); i++) {
            VdsSystem sys = (VdsSystem) frame.vds.vdss.get(i);
            add(new JLabel(sys.toString(), frame.getImageIcon("SubSystemImage"), JLabel.LEFT));
            for (int j = 0; j < sys.luns.size(); j++) {
                VdsLun lun = (VdsLun) sys.luns.get(j);
                add(new JLabel("      LUN " + lun.index + ": " + lun.name + " (" + lun.size
                        + " GB)"));
            }
        }
        // Needed after removeAll and add so the layout is recomputed for the new labels.
        revalidate();
    }
}
