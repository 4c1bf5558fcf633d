package tool;

/**
 * A job that runs construct() on a thread of its own.
 */
public abstract class SwingWorker {
    public abstract Object construct();

    public void start() {
        new Thread() {
            public void run() {
                construct();
            }
        }.start();
    }
}
