package autoraidclass.vds;

/**
 * Stand-in for the storage library's error.
 */
public class VdsException extends Exception {
    public VdsException(String msg) {
        super(msg);
    }
}
