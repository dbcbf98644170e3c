package arc.exception;

/**
 * Thrown when an operation stops because it was asked to abort.
 */
public class AbortedException extends RuntimeException {

    public AbortedException() {
        super("The operation was aborted");
    }

    public AbortedException(String msg) {
        super(msg);
    }
}
