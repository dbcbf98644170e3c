package arc.exception;

/**
 * Helpers for throwables.
 */
public class ThrowableUtil {

    /**
     * Returns the throwable as an unchecked exception for the caller to throw: a
     * RuntimeException as it is, an Error is thrown at once, and a checked throwable wrapped in
     * a RuntimeException whose cause it is.
     */
    public static RuntimeException rethrowAsUnchecked(Throwable t) {
        if (t instanceof RuntimeException) {
            return (RuntimeException) t;
        }
        if (t instanceof Error) {
            throw (Error) t;
        }
        return new RuntimeException(t);
    }
}
