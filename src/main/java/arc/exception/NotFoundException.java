package arc.exception;

/**
 * Thrown when a named thing that was asked for does not exist.
 */
public class NotFoundException extends Exception {

    public NotFoundException(String msg) {
        super(msg);
    }
}
