package autoraidclass;

/**
 * Stand-in for the storage library's notification callback.
 */
public interface NotifyHandler {
    void notifyCall(int msgId, int first, int second);
}
