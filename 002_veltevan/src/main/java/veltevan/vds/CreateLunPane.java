/*
 * Pane of a VdsMainFrame that lists the drives of the subsystem chosen in a combo box and creates
 * a LUN under a typed name over the selected drive rows. Choosing a subsystem, or showing the
 * pane, rebuilds the drive table from that subsystem's drive list, so table row i is drive list
 * entry i. Creation runs on its own thread behind the frame's wait screen, refreshes the frame's
 * data for the subsystem on success, and shows a VdsException's message in an error dialog.
 */
package veltevan.vds;

import autoraidclass.data.VdsDrive;
import autoraidclass.vds.VdsException;
import autoraidclass.vds.VdsSystem;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

import tool.SwingWorker;
import veltevan.VdsMainFrame;

/**
 * Creates a LUN from the drives chosen in a subsystem's drive list.
 */
public class CreateLunPane extends VdsPane {
    JComboBox sysCbx;
    JTable driveTable = new JTable();
    JLabel nameLabel = new JLabel();
    JTextField nameTxt = new JTextField(12);
    JButton createButton = new JButton();
    JPanel view = new JPanel(new BorderLayout());

    public CreateLunPane(VdsMainFrame frame) {
        super(frame, "CreateLunNode");
        // The subsystems offered are those in frame.vds.vdss when the pane is built.
        sysCbx = new JComboBox(frame.vds.vdss.toArray());
        sysCbx.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                initDrives();
            }
        });
        createButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                createLun();
            }
        });
        JPanel form = new JPanel();
        form.add(sysCbx);
        form.add(nameLabel);
        form.add(nameTxt);
        form.add(createButton);
        view.add(form, BorderLayout.NORTH);
        view.add(new JScrollPane(driveTable));
        setText();
    }

    Component getView(DefaultMutableTreeNode node) {
        initDrives();
        return view;
    }

    void initDrives() {
        VdsSystem sys = (VdsSystem) sysCbx.getSelectedItem();
        Vector rows = new Vector();
        for (int i = 0; i < sys.drives.size(); i++) {
            VdsDrive d = (VdsDrive) sys.drives.get(i);
            // Each row shows the drive's index and size as strings, in list order, which createLun
            // relies on to map selected rows back to drives.
            rows.add(new Vector(Arrays.asList(new Object[] {String.valueOf(d.index),
                String.valueOf(d.size)})));
        }
        // A fresh model on each call drops any earlier row selection.
        driveTable.setModel(new DefaultTableModel(rows, frame.getDriveModelCol3()));
    }

    public void setText() {
        super.setText();
        nameLabel.setText(frame.getProperty("CreateLun_Name"));
        createButton.setText(frame.getProperty("CreateLun_Create"));
    }

    void createLun() {
        final VdsSystem sys = (VdsSystem) sysCbx.getSelectedItem();
        // Selected view rows are used directly as positions in sys.drives.
        int[] rows = driveTable.getSelectedRows();
        if (rows.length == 0) {
            frame.msg.showMessageDialog(frame.getProperty("MessageSelectDrive"),
                    frame.getProperty("notificationDialogTitle_Warning"),
                    JOptionPane.WARNING_MESSAGE);
            return;
        }
        // The subsystem, drives and name are fixed as finals here, on the event thread, so the
        // worker uses the values from the moment of the click.
        final ArrayList drives = new ArrayList();
        for (int i = 0; i < rows.length; i++) {
            drives.add(sys.drives.get(rows[i]));
        }
        // The name is passed on as typed, trimmed, with no further check.
        final String name = nameTxt.getText().trim();
        // The wait screen goes up before the worker starts, and each path through the worker takes
        // it down again.
        frame.initscreenpanel.start();
        new SwingWorker() {
            public Object construct() {
                try {
                    sys.createLun(name, drives);
                    frame.refreshData(sys, true);
                    // Stopped only after the refresh, so the wait screen stays until the new data
                    // is in.
                    frame.initscreenpanel.stop();
                } catch (VdsException ex) {
                    frame.initscreenpanel.stop();
                    frame.msg.showMessageDialog(ex.getMessage(),
                            frame.getProperty("notificationDialogTitle_Error"),
                            JOptionPane.ERROR_MESSAGE);
                }
                // SwingWorker.start ignores construct's result.
                return this;
            }
        }.start();
    }
}
