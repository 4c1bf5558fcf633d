package veltevan.vds;

import autoraidclass.vds.VdsSystem;

import java.awt.Component;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.VdsMainFrame;

/**
 * A pane of the storage frame: its node in the navigation tree, labelled by the text of key, and
 * the view it shows on the right when that node or one of its children is selected.
 */
public abstract class VdsPane {
    VdsMainFrame frame;
    DefaultMutableTreeNode rootNode;
    String key;

    VdsPane(VdsMainFrame frame, String key) {
        this.frame = frame;
        this.key = key;
        rootNode = new DefaultMutableTreeNode(frame.desk.getProperty(key));
    }

    abstract Component getView(DefaultMutableTreeNode node);

    public DefaultMutableTreeNode getRootNode() {
        return rootNode;
    }

    public TreeSelectionListener getTreeSelectionListener() {
        return new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) ((JTree) e.getSource())
                        .getLastSelectedPathComponent();
                if (rootNode.isNodeDescendant(node)) {
                    frame.contentViewSP.setViewportView(getView(node));
                }
            }
        };
    }

    public void setText() {
        rootNode.setUserObject(frame.desk.getProperty(key));
    }

    /** A tab per subsystem with the table of its model in models. */
    Component getSystemTabs(HashMap models) {
        JTabbedPane tabs = new JTabbedPane();
        for (Iterator i = frame.vds.vdss.iterator(); i.hasNext();) {
            VdsSystem sys = (VdsSystem) i.next();
            tabs.add(sys.toString(), new JScrollPane(new JTable((TableModel) models.get(sys))));
        }
        return tabs;
    }
}
