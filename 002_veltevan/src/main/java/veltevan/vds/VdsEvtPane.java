/*
 * Shows the frame's event log as a time and message table. The constructor loads every event so
 * far, then registers with the frame so that later batches come in through notify and are
 * appended.
 */
package veltevan.vds;

import autoraidclass.vds.event.VdsEvent;

import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import veltevan.VdsMainFrame;

/**
 * The event log of a storage frame: the events so far, then each new batch.
 */
public class VdsEvtPane extends JScrollPane {
    DefaultTableModel model = new DefaultTableModel();

    public VdsEvtPane(VdsMainFrame frame) {
        model.setColumnIdentifiers(new Object[] {frame.getProperty("Event_Col_Time"),
            frame.getProperty("Event_Col_Message")});
        notify(frame.getAllEvents());
        setViewportView(new JTable(model));
        frame.registerListenEvent(this);
    }

    /**
     * Appends one row per element, in list order; each element must be a VdsEvent or the cast
     * fails.
     */
    public void notify(List evts) {
        for (int i = 0; i < evts.size(); i++) {
            VdsEvent evt = (VdsEvent) evts.get(i);
            model.addRow(new Object[] {evt.time, evt.message});
        }
    }
}
