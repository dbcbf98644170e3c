package arc.mf.plugin.dtype;

import java.util.regex.Pattern;

/**
 * A data type that represents a password string.
 */
public class PasswordType extends DataType {
    public static final PasswordType DEFAULT = new PasswordType();

    /**
     * Constructs this data type.
     */
    public PasswordType() {
        // Only this constructor wraps the password type itself. The others wrap a plain string
        // type, so name() then reports that type's name.
        super(new arc.dtype.PasswordType());
    }

    /**
     * Constructs this data type with a maximum allowed length.
     * 
     * @param maxLength The maximum length (inclusive) allowed for this type of string.
     */
    public PasswordType(int maxLength) {
        super(new arc.dtype.StringType(maxLength));
    }

    /**
     * Construct this data type with a minimum allowed length and a maximum allowed
     * length.
     * 
     * @param minLength The minimum length (inclusive) allowed for this type of string.
     * @param maxLength The maximum length (inclusive) allowed for this type of string.
     */
    public PasswordType(int minLength, int maxLength) {
        super(new arc.dtype.StringType(minLength, maxLength));
    }

    /**
     * Constructs this data type, restricted to string values matching the given
     * regular expression - e.g. "yes|no".
     * 
     * @param p Regular expression for the allowed string values for this object
     *            type.
     */
    public PasswordType(Pattern p) {
        // Integer.MAX_VALUE as the length cap leaves the pattern as the only practical
        // restriction.
        super(new arc.dtype.StringType(Integer.MAX_VALUE, p));
    }

    /**
     * Constructs this data type, with a maximum allowed length, restricted to string
     * values matching the given regular expression - e.g. "yes|no".
     * 
     * @param maxLength The maximum length (inclusive) allowed for this type of string.
     * @param p Regular expression for the allowed string values for this object
     *            type.
     */
    public PasswordType(int maxLength, Pattern p) {
        super(new arc.dtype.StringType(maxLength, p));
    }
}
