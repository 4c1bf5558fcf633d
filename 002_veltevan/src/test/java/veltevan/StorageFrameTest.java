/*
 * Checks the storage frame after a login to storage1: its tree and panes, the port map, refresh,
 * logout, the controller-down question, the live event log and the language switch. Some steps
 * change the host directly to see how the frame follows a change made behind it.
 */
package veltevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import autoraidclass.vds.VdsException;
import autoraidclass.vds.VdsSystem;
import autoraidclass.data.VdsDisk;

import java.awt.Container;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

public class StorageFrameTest extends GuiTest {
    @Test
    public void loginOpensTheFrameWithItsTreeAndRefusesAnEmptyHost() throws Exception {
        assertTrue(frame.isVisible());
        assertEquals("storage1", frame.getTitle());
        assertEquals(2, frame.inforNode.getChildCount());
        assertEquals(5, frame.configNode.getChildCount());
        assertEquals(desk.getProperty("mainFrameEventLogListTitle"),
                frame.evtTabbedPane.getTitleAt(0));
        assertEquals(desk.getProperty("MessageEmptyHost"),
                clickAndAnswer(new LoginDialog(desk).okButton));
        assertEquals(1, desk.allFrames.size());
    }

    @Test
    public void eachPaneShowsItsRows() {
        assertEquals("RAID-B", ((JTable) show("SubSystemInforNode")).getValueAt(1, 0));
        assertEquals(3, ((JTable) show("HostInforNode")).getRowCount());
        // The LUN and drive panes show tabs rather than a bare table, so get takes the first
        // subsystem's table.
        JTable luns = (JTable) get(show("LunConfigNode"), JTable.class, 0);
        assertEquals("Logs", luns.getValueAt(1, 1));
        assertEquals(4, ((JTable) get(show("DriveConfigNode"), JTable.class, 0)).getRowCount());
        assertEquals("Data", ((JTable) show("VolumeConfigNode")).getValueAt(1, 1));
    }

    @Test
    public void portMapListsTheLunsOfEachSubsystem() {
        frame.mnuHostDeviceInfor.doClick();
        List labels = all(frame.portMapPanel, JLabel.class);
        assertEquals(6, labels.size());
        // One host, two subsystems and three LUNs make six labels; the last one is the second
        // subsystem's only LUN.
        assertEquals("      LUN 0: Backup (750 GB)", ((JLabel) labels.get(5)).getText());
        frame.portMapDialog.dispose();
    }

    @Test
    public void refreshShowsAChangeOfTheHost() throws Exception {
        VdsSystem sys = (VdsSystem) frame.vds.vdss.get(1);
        // The LUN is made on the subsystem object directly, so the frame's model still shows the
        // single old row until refresh.
        sys.createLun("Mirror", sys.drives);
        DefaultTableModel luns = (DefaultTableModel) frame.sys2lun.get(sys);
        assertEquals(1, luns.getRowCount());
        // A one-element array lets the anonymous listener record the thread; if no change event
        // fires it stays false and the last assertion fails.
        final boolean[] onEdt = {false};
        luns.addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                onEdt[0] = SwingUtilities.isEventDispatchThread();
            }
        });
        frame.refresh.doClick();
        waitWorkers();
        assertEquals(2, luns.getRowCount());
        // The refresh work is awaited as a worker, yet the model must change on the event dispatch
        // thread.
        assertTrue(onEdt[0]);
    }

    @Test
    public void logoutClosesTheFrameAndTheSession() throws Exception {
        frame.logoutMenuItem.doClick();
        assertTrue(desk.allFrames.isEmpty());
        assertEquals(0, desk.winMenu.getItemCount());
        try {
            // A closed session makes host calls throw VdsException; reaching fail means logout
            // left it open.
            frame.vds.initAllEvents();
            fail("session still open");
        } catch (VdsException e) {
        }
    }

    /**
     * The call runs on its own thread because it waits on the question dialog until answer closes
     * it.
     */
    Thread controllerDown() {
        Thread t = new Thread() {
            public void run() {
                frame.vds.agent.controllerDown(0);
            }
        };
        t.start();
        return t;
    }

    @Test
    public void controllerDownAsksAndOkClosesTheFrameOnce() throws Exception {
        controllerDown();
        assertEquals(desk.getProperty("MessageCtlrDown"), answer(JOptionPane.CANCEL_OPTION));
        assertEquals(1, desk.allFrames.size());
        Thread t = controllerDown();
        answer(JOptionPane.OK_OPTION);
        t.join();
        assertTrue(frame.isClosed());
        assertTrue(desk.allFrames.isEmpty());
        // Once the frame has closed, a further controller-down must return within two seconds
        // without asking again.
        t = controllerDown();
        t.join(2000);
        assertFalse(t.isAlive());
    }

    @Test
    public void newEventsReachTheEventLog() throws Exception {
        JTable log = (JTable) get(frame.evtPane, JTable.class, 0);
        int rows = log.getRowCount();
        // Setting a flag on the host logs an event, and the log row appears at once with no worker
        // to wait for.
        frame.vds.host.setDiskFlag((VdsDisk) frame.vds.host.disks.get(0), 2);
        assertEquals(rows + 1, log.getRowCount());
        assertEquals("Disk 0 flags set: 2", log.getValueAt(rows, 1));
    }

    @Test
    public void languageSwitchRelabelsMenusAndNodes() {
        // Item 1 of the language menu switches to German, as the expected labels show.
        desk.langMenu.getItem(1).doClick();
        assertEquals("Anmelden...", desk.loginMenuItem.getText());
        assertEquals("Abmelden", frame.logoutMenuItem.getText());
        assertEquals("Konfiguration", frame.configNode.toString());
        assertEquals("Subsysteme", frame.sysInfor.getRootNode().toString());
    }
}
