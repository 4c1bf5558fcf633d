/*
 * Pane with one tree child per disk operation (convert, create, format and delete partition,
 * clean, flags) under its root node. Showing a child makes it the current operation and rebuilds
 * the form above a disk table and an extent table; selecting a disk fills the extent table and
 * rebuilds the form, selecting an extent records it. The run button checks the selections the
 * operation needs, builds that operation's worker with this pane, shows the wait screen and starts
 * it. Both initForm and runOperation pick the operation by child index, so OPERATIONS and their
 * two switches must stay in the same order.
 */
package veltevan.vds;

import autoraidclass.data.VdsDisk;
import autoraidclass.data.VdsDiskExtent;
import autoraidclass.vds.VdsHost;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

import tool.SwingWorker;
import veltevan.VdsMainFrame;
import veltevan.message.JOptionPanel;

/**
 * The disk operations: a node per operation, each showing the host's disks, the extents of the
 * selected disk and the operation's form, whose button starts the operation's worker.
 */
public class DiskConfigPane extends VdsPane {
    /**
     * Position here is the child index 0 to 5 that initForm and runOperation switch on; each entry
     * is also the text key of the node label.
     */
    static final String[] OPERATIONS = {"DiskConvertNode", "DiskCreatePartNode",
        "DiskFormatPartNode", "DiskDelPartNode", "DiskCleanNode", "DiskFlagNode"};
    /**
     * getPartitionStyleByString gives position plus one: MBR 1, GPT 2, Basic 3, Dynamic 4.
     */
    static final String[] STYLES = {"MBR", "GPT", "Basic", "Dynamic"};
    /**
     * getFileSystemTypeByString gives position plus one: FAT 1, FAT32 2, NTFS 3.
     */
    static final String[] FILE_SYSTEMS = {"FAT", "FAT32", "NTFS"};
    VdsMainFrame parent;
    VdsHost host;
    JOptionPanel msg;
    /**
     * The current disk and extent selections; runOperation refuses to build a worker without the
     * ones the operation needs.
     */
    VdsDisk selDisk;
    VdsDiskExtent selExt;
    /**
     * These form controls are replaced each time their form is built, so runOperation reads the
     * ones of the form on screen.
     */
    JComboBox convertDiskCbx;
    JComboBox createPartStyleCbx;
    JTextField createPartSizeTxt;
    JComboBox formatPartFileSysCbx;
    JCheckBox formatPartQuickChk;
    JCheckBox formatPartCompressChk;
    JTextField formatPartNameTxt;
    JCheckBox[] flagChk;
    /**
     * Refilled with the ticked flag names just before the FlagDiskWorker is built.
     */
    Vector diskFlag = new Vector();
    DefaultTableModel diskModel = new DefaultTableModel();
    DefaultTableModel extModel = new DefaultTableModel();
    JTable diskTable = new JTable(diskModel);
    JTable extTable = new JTable(extModel);
    JPanel view = new JPanel(new BorderLayout());
    JPanel form = new JPanel();
    JButton runButton = new JButton();
    DefaultMutableTreeNode opNode;

    public DiskConfigPane(VdsMainFrame frame) {
        super(frame, "DiskConfigNode");
        parent = frame;
        host = frame.vds.host;
        msg = frame.msg;
        for (int i = 0; i < OPERATIONS.length; i++) {
            // Node labels are looked up in the desktop's texts once, at construction.
            rootNode.add(new DefaultMutableTreeNode(frame.desk.getProperty(OPERATIONS[i])));
        }
        // The first operation is current until another node is shown, so the convert form appears
        // first.
        opNode = (DefaultMutableTreeNode) rootNode.getFirstChild();
        JPanel tables = new JPanel(new GridLayout(2, 1));
        tables.add(new JScrollPane(diskTable));
        tables.add(new JScrollPane(extTable));
        view.add(tables);
        view.add(form, BorderLayout.NORTH);
        diskTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        extTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        diskTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                int row = diskTable.getSelectedRow();
                // Row i of the disk table is host.disks entry i, since initView builds the rows in
                // list order.
                selDisk = row < 0 ? null : (VdsDisk) host.disks.get(row);
                Vector rows = new Vector();
                for (int i = 0; selDisk != null && i < selDisk.extents.size(); i++) {
                    rows.add(((VdsDiskExtent) selDisk.extents.get(i)).toTableVector());
                }
                extModel.setDataVector(rows, parent.getExtentModelCol());
                // The form is rebuilt because the flag form presets its ticks from the selected
                // disk.
                initForm();
            }
        });
        extTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                int row = extTable.getSelectedRow();
                // Extent rows index into the selected disk's extents, which the disk listener
                // builds in list order.
                selExt = row < 0 ? null : (VdsDiskExtent) selDisk.extents.get(row);
            }
        });
        runButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                runOperation();
            }
        });
        initView();
    }

    Component getView(DefaultMutableTreeNode node) {
        // Showing the root node keeps the last chosen operation.
        if (node != rootNode) {
            opNode = node;
        }
        initForm();
        return view;
    }

    /**
     * Rebuilds the disk list from the host, keeping the selected disk selected.
     */
    public void initView() {
        // The old selection is looked up before the model is replaced; it is found only if
        // host.disks still holds an equal object, and -1 leaves no row selected.
        int sel = host.disks.indexOf(selDisk);
        Vector rows = new Vector();
        for (int i = 0; i < host.disks.size(); i++) {
            rows.add(((VdsDisk) host.disks.get(i)).toTableVector());
        }
        diskModel.setDataVector(rows, parent.getDiskModelCol());
        if (sel >= 0) {
            diskTable.setRowSelectionInterval(sel, sel);
        }
    }

    void initForm() {
        // Any index outside 0 to 4, index 5 included, builds the flag form.
        switch (rootNode.getIndex(opNode)) {
            case 0:
                initConvertDiskPane();
                break;
            case 1:
                initCreatePartPane();
                break;
            case 2:
                initFormatPartPane();
                break;
            case 3:
                initDelPartPane();
                break;
            case 4:
                initCleanDiskPane();
                break;
            default:
                initFlagDiskPane();
        }
    }

    void showForm(Component[] fields) {
        // Each form build makes fresh controls, so input such as a typed size is dropped whenever
        // the form is rebuilt, for example on selecting another disk.
        form.removeAll();
        for (int i = 0; i < fields.length; i++) {
            form.add(fields[i]);
        }
        // The button carries the operation's node label.
        runButton.setText(opNode.toString());
        form.add(runButton);
        // The panel is already on screen, so its layout and paint must be redone after the
        // controls change.
        form.revalidate();
        form.repaint();
    }

    public void initConvertDiskPane() {
        convertDiskCbx = new JComboBox(STYLES);
        showForm(new Component[] {convertDiskCbx});
    }

    public void initCreatePartPane() {
        // Only MBR and GPT are offered when creating a partition.
        createPartStyleCbx = new JComboBox(new String[] {STYLES[0], STYLES[1]});
        createPartSizeTxt = new JTextField(8);
        showForm(new Component[] {createPartStyleCbx,
            new JLabel(parent.getProperty("DiskConfig_Size")), createPartSizeTxt});
    }

    public void initFormatPartPane() {
        formatPartFileSysCbx = new JComboBox(FILE_SYSTEMS);
        formatPartQuickChk = new JCheckBox(parent.getProperty("DiskConfig_Quick"));
        formatPartCompressChk = new JCheckBox(parent.getProperty("DiskConfig_Compress"));
        formatPartNameTxt = new JTextField(10);
        showForm(new Component[] {formatPartFileSysCbx, formatPartQuickChk,
            formatPartCompressChk, new JLabel(parent.getProperty("DiskConfig_Label")),
            formatPartNameTxt});
    }

    public void initDelPartPane() {
        showForm(new Component[0]);
    }

    public void initCleanDiskPane() {
        showForm(new Component[0]);
    }

    /** A tick per available flag, preset from the selected disk. */
    public void initFlagDiskPane() {
        Vector flags = VdsDisk.getAvailableFlag();
        flagChk = new JCheckBox[flags.size()];
        for (int i = 0; i < flagChk.length; i++) {
            String name = flags.get(i).toString();
            // Ticked when the disk's flag bits share a bit with the flag's value: disk flags 6 and
            // a flag value of 4 give 6 & 4 = 4, so the box is ticked; with no disk selected every
            // box starts clear.
            flagChk[i] = new JCheckBox(name, selDisk != null
                    && (selDisk.getFlag() & VdsDisk.getFlagValueByString(name)) != 0);
        }
        showForm(flagChk);
    }

    public int getPartitionStyleByString(String style) {
        // "GPT" sits at position 1 and gives 2; a string not in the list gives -1 + 1 = 0.
        return Arrays.asList(STYLES).indexOf(style) + 1;
    }

    public int getFileSystemTypeByString(String fileSystem) {
        // "NTFS" gives 3; an unknown name gives 0.
        return Arrays.asList(FILE_SYSTEMS).indexOf(fileSystem) + 1;
    }

    void warn(String key) {
        msg.showMessageDialog(parent.getProperty(key),
                parent.getProperty("notificationDialogTitle_Warning"), JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Starts the worker of the selected operation behind the wait screen.
     */
    void runOperation() {
        int op = rootNode.getIndex(opNode);
        // Every operation needs a disk selected.
        if (selDisk == null) {
            warn("MessageSelectDisk");
            return;
        }
        // Indices 1 to 3, create, format and delete partition, also need an extent selected.
        if (op >= 1 && op <= 3 && selExt == null) {
            warn("MessageSelectExtent");
            return;
        }
        SwingWorker worker;
        switch (op) {
            case 0:
                worker = new ConvertDiskWorker(this);
                break;
            case 1:
                // Text that does not parse leaves size at 0, so "abc" and "-5" both end in the
                // warning below while "512" passes.
                long size = 0;
                try {
                    size = Long.parseLong(createPartSizeTxt.getText().trim());
                } catch (NumberFormatException ex) {
                }
                if (size <= 0) {
                    warn("MessageInvalidSize");
                    return;
                }
                worker = new CreatePartitionWorker(this, size);
                break;
            case 2:
                worker = new FormatPartitionWorker(this);
                break;
            case 3:
                worker = new DeletePartitionWorker(this);
                break;
            case 4:
                worker = new CleanDiskWorker(this);
                break;
            default:
                // Cleared first so ticks from an earlier run do not carry over.
                diskFlag.clear();
                for (int i = 0; i < flagChk.length; i++) {
                    if (flagChk[i].isSelected()) {
                        diskFlag.add(flagChk[i].getText());
                    }
                }
                worker = new FlagDiskWorker(this);
        }
        // The wait screen goes up on the event thread before the worker's thread starts.
        parent.initscreenpanel.start();
        worker.start();
    }
}
