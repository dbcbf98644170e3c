package arc.exception;

import arc.xml.CanSaveToXml;
import arc.xml.XmlWriter;

import java.util.Date;

/** 
 * Thrown when an operation on an object fails because the object is locked.
 */
public class LockedException extends Throwable implements CanSaveToXml
{
    /**
     * Construct an exception associated with an operation 
     * on an object of some type.
     *
     * @param objectType Type of the object to which the exception refers.
     * @param object Object to which the exception refers.
     * @param who The party associated with the exception.
     * @param scope The scope in which the exception occurred.
     * @param lockType The type of lock that was encountered.
     * @param expiry The time when the lock will expire.
     */
    public LockedException(String objectType, 
                           String object, 
                           String who, 
                           String scope, 
                           String lockType,
                           Date expiry) 
    {
        // The message comes from a static helper because the super call must come first, before
        // any field is set.
        super(message(objectType, object, who, scope, lockType, expiry));
        this._objectType = objectType;
        this._object = object;
        this._who = who;
        this._scope = scope;
        this._lockType = lockType;
        this._expiry = expiry;
    }
    
    private static String message(String objectType, 
                                  String object, 
                                  String who, 
                                  String scope, 
                                  String lockType,
                                  Date expiry)
    {
        // Only scope is dropped when null; other null arguments appear as "null" in the text.
        // Example: ("doc", "42", "u1", null, "write", d) gives "doc 42 is locked (write) by u1".
        // expiry never appears in the message.
        String msg = objectType + " " + 
                     object + " is locked (" + lockType + ") by " + who;
        if (scope != null) msg += ", " + scope;
        return msg;
    }

    /** Returns the type of object to which the exception refers. */
    public String objectType() { return this._objectType; }
    
    /** Returns the object to which the exception refers. */
    public String object() { return this._object; }
    
    /** Returns party with respect to which the exception occurred. */
    public String who() { return this._who; }
    
    /** Returns scope in which the exception occurred. */
    public String scope() { return this._scope; }
    
    /** Returns the type of lock that was encountered. */
    public String lockType() { return this._lockType; }
    
    /** Returns the time when the lock will expire. */
    public Date expiry() { return this._expiry; }
    
    /** Save the exception object to XML.*/
    public void save(XmlWriter w) throws Throwable 
    {
        // Written as object with its type attribute, then who, scope, and a lock element holding
        // type and, only when set, expiry. Only expiry is checked for null.
        w.add("object", new String[] {"type", this._objectType}, this._object);
        w.add("who", this._who);
        w.add("scope", this._scope);
        w.push("lock");
        w.add("type", this._lockType);
        if (this._expiry != null) {
            w.add("expiry", this._expiry);
        }
        // Closes the lock element opened by push; the two must stay paired.
        w.pop();
    }
    
    private String _objectType;
    private String _object; 
    private String _who; 
    private String _scope; 
    private String _lockType;
    private Date _expiry;
}
