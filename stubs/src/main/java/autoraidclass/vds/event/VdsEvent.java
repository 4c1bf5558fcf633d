package autoraidclass.vds.event;

import java.util.Date;

/**
 * Stand-in for one entry of the storage host's event log.
 */
public class VdsEvent {
    public Date time = new Date();
    public String message;

    public VdsEvent(String message) {
        this.message = message;
    }
}
