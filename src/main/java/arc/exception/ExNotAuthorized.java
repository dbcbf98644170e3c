package arc.exception;

/**
 * Exception thrown when a client is not authorized to perform an operation.
 */
public class ExNotAuthorized extends Throwable {
    /**
     * Extends Throwable directly, so callers must declare or catch it.
     */
    public ExNotAuthorized(String msg)
    {
        super(msg);
    }
}
