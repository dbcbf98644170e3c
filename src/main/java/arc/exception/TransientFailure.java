package arc.exception;

/** 
 * This is a wrapper class used to indicate that there was a transient
 * failure (e.g. a network outage) and that the operation that would
 * typically throw this exception should be retried at some later time.
 * Despite the class name, it does not represent a permanent failure.
 */
public class TransientFailure extends Throwable 
{
    /** 
     * Constructor
     * 
     * @param cause - the (transient) exception that has occurred. 
     */ 
    public TransientFailure(Throwable cause)
    {
        // A null cause throws NullPointerException here; a cause with no message yields "Transient
        // failure: null".
        super("Transient failure: " + cause.getMessage());
        // Kept only in this field, so Throwable.getCause() returns null; use cause().
        this._cause = cause;
    }
    
    /** Get the causal exception */
    public Throwable cause() { return this._cause; }
    
    private Throwable _cause;
}
