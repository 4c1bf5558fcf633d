package autoraidclass.vds;

import autoraidclass.NotifyHandler;
import autoraidclass.vds.event.VdsEvent;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * Stand-in for the storage host's agent: keeps the event log, hands each new event to its
 * observers as a batch and sends notifications to its handler.
 */
public class VdsAgent extends Observable {
    ArrayList events = new ArrayList();
    NotifyHandler handler;

    public void setNotifyHandler(NotifyHandler handler) {
        this.handler = handler;
    }

    public void addEvtListener(Observer o) {
        addObserver(o);
    }

    public void removeAllEvtListener() {
        deleteObservers();
    }

    void log(String message) {
        ArrayList batch = new ArrayList();
        batch.add(new VdsEvent(message));
        events.addAll(batch);
        setChanged();
        notifyObservers(batch);
    }

    /**
     * Simulates a controller going down (notification 902); only tests and tries call it.
     */
    public void controllerDown(int controller) {
        handler.notifyCall(902, controller, 0);
    }
}
