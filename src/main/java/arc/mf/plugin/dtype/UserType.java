package arc.mf.plugin.dtype;

/**
 * An arg data type that represents the identifier of a user.
 * 
 * 
 */
public class UserType extends DataType {

    public static final UserType DEFAULT = new UserType();

    /**
     * Constructor.
     */
    public UserType() {

        // Wraps the user module's own type. DEFAULT is a shared instance.
        super(new arc.mf.modules.user.dtype.UserType());
    }
}
