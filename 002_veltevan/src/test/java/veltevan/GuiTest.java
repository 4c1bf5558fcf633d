package veltevan;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;

import tool.SwingWorker;

/**
 * Opens the desktop as main does and logs in to the stand-in host, as a user does.
 */
public abstract class GuiTest {
    DesktopFrame desk;
    VdsMainFrame frame;

    @Before
    public void login() {
        desk = new DesktopFrame();
        desk.setVisible(true);
        LoginDialog dialog = new LoginDialog(desk);
        dialog.hostTxt.setText("storage1");
        dialog.okButton.doClick();
        frame = (VdsMainFrame) desk.allFrames.get(0);
    }

    @After
    public void closeDesk() throws Exception {
        waitWorkers();
        desk.dispose();
    }

    /** Selects the tree node labelled with the text of key and returns the view it shows. */
    Container show(String key) {
        Enumeration e = frame.rootNode.depthFirstEnumeration();
        DefaultMutableTreeNode node;
        do {
            node = (DefaultMutableTreeNode) e.nextElement();
        } while (!node.toString().equals(desk.getProperty(key)));
        frame.naviTree.setSelectionPath(new TreePath(node.getPath()));
        return (Container) frame.contentViewSP.getViewport().getView();
    }

    /** The components of the given type under c, depth first. */
    static List all(Container c, Class type) {
        List rc = new ArrayList();
        Component[] cs = c.getComponents();
        for (int i = 0; i < cs.length; i++) {
            if (type.isInstance(cs[i])) {
                rc.add(cs[i]);
            }
            if (cs[i] instanceof Container) {
                rc.addAll(all((Container) cs[i], type));
            }
        }
        return rc;
    }

    static Component get(Container c, Class type, int n) {
        return (Component) all(c, type).get(n);
    }

    AbstractButton button(Container c, String key) {
        List buttons = all(c, AbstractButton.class);
        for (int i = 0;; i++) {
            AbstractButton b = (AbstractButton) buttons.get(i);
            if (desk.getProperty(key).equals(b.getText())) {
                return b;
            }
        }
    }

    /** Clicks b on a thread of its own, answers the dialog it opens and returns its message. */
    static Object clickAndAnswer(final AbstractButton b) throws Exception {
        Thread t = new Thread() {
            public void run() {
                b.doClick();
            }
        };
        t.start();
        Object message = answer(JOptionPane.OK_OPTION);
        t.join();
        return message;
    }

    /** Answers the showing option dialog with value and returns its message. */
    static Object answer(int value) throws Exception {
        for (int t = 0; t < 100; t++) {
            Window[] w = Window.getWindows();
            for (int i = 0; i < w.length; i++) {
                List panes = all(w[i], JOptionPane.class);
                if (w[i].isShowing() && !panes.isEmpty()) {
                    JOptionPane pane = (JOptionPane) panes.get(0);
                    pane.setValue(Integer.valueOf(value));
                    return pane.getMessage();
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no dialog");
    }

    /** Waits until the jobs started on SwingWorker threads have ended. */
    static void waitWorkers() throws Exception {
        for (Iterator i = Thread.getAllStackTraces().keySet().iterator(); i.hasNext();) {
            Thread t = (Thread) i.next();
            if (t.getClass().getEnclosingClass() == SwingWorker.class) {
                t.join(10000);
            }
        }
    }
}
