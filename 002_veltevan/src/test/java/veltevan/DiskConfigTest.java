/*
 * Drives each disk operation and LUN creation as a user would. Each test selects the operation's
 * tree node and the disk or extent rows, sets the inputs, clicks the button, then waits for the
 * background worker before checking the host's disks. Refusals are checked by answering the dialog
 * they open and comparing its message.
 */
package veltevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import autoraidclass.data.VdsDisk;
import autoraidclass.data.VdsDiskExtent;
import autoraidclass.data.VdsPack;
import autoraidclass.vds.VdsSystem;

import java.awt.Container;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

/**
 * The disk operations and LUN creation, each through its pane's button, its worker and the host.
 */
public class DiskConfigTest extends GuiTest {
    /** Shows the operation's node with the disk row (and the extent row, unless -1) selected. */
    Container operation(String key, int disk, int ext) {
        Container view = show(key);
        ((JTable) get(view, JTable.class, 0)).setRowSelectionInterval(disk, disk);
        // Passing -1 skips the extent table, for operations that act on a whole disk.
        if (ext >= 0) {
            ((JTable) get(view, JTable.class, 1)).setRowSelectionInterval(ext, ext);
        }
        return view;
    }

    VdsDisk disk(int i) {
        return (VdsDisk) frame.vds.host.disks.get(i);
    }

    VdsDiskExtent extent(int disk, int i) {
        return (VdsDiskExtent) disk(disk).extents.get(i);
    }

    /**
     * The button starts a SwingWorker, so the disk data are final only once waitWorkers returns;
     * asserting right after doClick would race.
     */
    void run(Container view, String key) throws Exception {
        button(view, key).doClick();
        waitWorkers();
    }

    void convert(Container view, String style) throws Exception {
        ((JComboBox) get(view, JComboBox.class, 0)).setSelectedItem(style);
        run(view, "DiskConvertNode");
    }

    @Test
    public void convertChangesStyleOrMovesTheDiskToABasicOrTheDynamicPack() throws Exception {
        Container view = operation("DiskConvertNode", 2, -1);
        // Kept to prove that converting to basic gives the disk a new pack rather than its old
        // one.
        VdsPack basic = disk(2).pack;
        convert(view, "GPT");
        assertEquals(2, disk(2).style);
        convert(view, "Basic");
        assertEquals("basic", disk(2).pack.provider);
        assertNotSame(basic, disk(2).pack);
        convert(view, "Dynamic");
        // The dynamic pack is one shared object, so identity is checked, not the provider.
        assertSame(frame.vds.host.getDynamicPack(), disk(2).pack);
    }

    @Test
    public void createPartitionRefusesABadSizeAndTooLittleSpace() throws Exception {
        Container view = operation("DiskCreatePartNode", 0, 2);
        JTextField size = (JTextField) get(view, JTextField.class, 0);
        size.setText("-5");
        assertEquals(desk.getProperty("MessageInvalidSize"),
                clickAndAnswer(button(view, "DiskCreatePartNode")));
        size.setText("50000");
        // Here the refusal comes from the host: extent 2 has 40000 MB free at offset 60000, so
        // 50000 MB does not fit and the host's message becomes the dialog.
        button(view, "DiskCreatePartNode").doClick();
        assertEquals("Only 40000 MB free at offset 60000", answer(JOptionPane.OK_OPTION));
        waitWorkers();
        assertEquals(3, disk(0).extents.size());
        size.setText("10000");
        // 10000 MB is taken from the front of the free run: extent 2 becomes the partition and
        // 40000 - 10000 = 30000 MB stays free as extent 3.
        run(view, "DiskCreatePartNode");
        assertTrue(extent(0, 2).partition);
        assertEquals(10000, extent(0, 2).size);
        assertEquals(30000, extent(0, 3).size);
    }

    @Test
    public void formatSetsFileSystemAndLabel() throws Exception {
        Container view = operation("DiskFormatPartNode", 0, 1);
        ((JComboBox) get(view, JComboBox.class, 0)).setSelectedItem("NTFS");
        ((JTextField) get(view, JTextField.class, 0)).setText(" Logs ");
        run(view, "DiskFormatPartNode");
        assertEquals(3, extent(0, 1).fileSystem);
        assertEquals("Logs", extent(0, 1).label);
    }

    @Test
    public void deletePartitionFreesAndMergesTheSpace() throws Exception {
        run(operation("DiskDelPartNode", 0, 1), "DiskDelPartNode");
        // Extent 1 merges with the 40000 MB of free space after it, so disk 0 drops from three
        // extents to two and the free run is 60000 MB.
        assertEquals(2, disk(0).extents.size());
        assertFalse(extent(0, 1).partition);
        assertEquals(60000, extent(0, 1).size);
    }

    @Test
    public void cleanLeavesOneFreeExtent() throws Exception {
        run(operation("DiskCleanNode", 1, -1), "DiskCleanNode");
        assertEquals(1, disk(1).extents.size());
        // Cleaning leaves one free extent spanning the whole 100000 MB of disk 1.
        assertEquals(100000, extent(1, 0).size);
    }

    @Test
    public void flagsChangeOnlyTheDifferingBits() throws Exception {
        run(operation("DiskFlagNode", 0, -1), "DiskFlagNode");
        assertFalse(frame.initscreenpanel.isVisible());
        Container view = operation("DiskFlagNode", 1, -1);
        JCheckBox readOnly = (JCheckBox) get(view, JCheckBox.class, 0);
        assertTrue(readOnly.isSelected());
        readOnly.setSelected(false);
        ((JCheckBox) get(view, JCheckBox.class, 1)).setSelected(true);
        run(view, "DiskFlagNode");
        // Expected 8 | 2: bit 8 is left as it was, while the read-only bit 1 is cleared and bit 2
        // is set.
        assertEquals(8 | 2, disk(1).flag);
    }

    @Test
    public void createLunFromTheChosenDrives() throws Exception {
        Container view = show("CreateLunNode");
        // With no drive rows selected, creation is refused with the select-drive dialog.
        assertEquals(desk.getProperty("MessageSelectDrive"),
                clickAndAnswer(button(view, "CreateLun_Create")));
        ((JTable) get(view, JTable.class, 0)).setRowSelectionInterval(2, 3);
        ((JTextField) get(view, JTextField.class, 0)).setText("Archive");
        run(view, "CreateLun_Create");
        // LUN tables are kept per subsystem in sys2lun; subsystem 0 had two LUNs, so Archive lands
        // in row 2.
        DefaultTableModel luns = (DefaultTableModel) frame.sys2lun.get(frame.vds.vdss.get(0));
        assertEquals(3, luns.getRowCount());
        assertEquals("Archive", luns.getValueAt(2, 1));
        // Size column 3 holds 1500, the two chosen drives together.
        assertEquals("1500", luns.getValueAt(2, 3));
    }
}
