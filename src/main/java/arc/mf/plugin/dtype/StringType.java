package arc.mf.plugin.dtype;

import java.util.regex.Pattern;

/**
 * A data type that represents a generic string.
 */
public class StringType extends DataType {
    /**
     * DEFAULT is shared. setNumberOfLines changes the wrapped type, so calling it on DEFAULT
     * affects every user of that instance.
     */
    public static final StringType DEFAULT = new StringType();

    /**
     * Constructs this data type.
     */
    public StringType() {
        super(new arc.dtype.StringType());
    }

    /**
     * Constructs this data type with a maximum allowed length.
     * 
     * @param maxLength The maximum length (inclusive) allowed for this type of string.
     */
    public StringType(int maxLength) {
        super(new arc.dtype.StringType(maxLength));
    }

    /**
     * Construct this data type with a minimum allowed length and a maximum allowed
     * length.
     * 
     * @param minLength The minimum length (inclusive) allowed for this type of string.
     * @param maxLength The maximum length (inclusive) allowed for this type of string.
     */
    public StringType(int minLength, int maxLength) {
        super(new arc.dtype.StringType(minLength, maxLength));
    }

    /**
     * Constructs this data type, restricted to string values matching the given
     * regular expression - e.g. "yes|no".
     * 
     * @param p Regular expression for the allowed string values for this object
     *            type.
     */
    public StringType(Pattern p) {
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
    public StringType(int maxLength, Pattern p) {
        super(new arc.dtype.StringType(maxLength, p));
    }

    /**
     * Returns the number of lines this field should be, used to provide hints to
     * the user interface.
     * 
     * @return The number of lines expected.
     */
    public int numberOfLines() {
        // The cast holds because every constructor here wraps an arc.dtype.StringType. The line
        // count is a user-interface hint and does not restrict values.
        return ((arc.dtype.StringType) type()).lines();
    }

    /**
     * Sets the number of lines this field should be, used to provide hints to the
     * user interface.
     * 
     * @param nb The number of lines required.
     */
    public void setNumberOfLines(int nb) {
        ((arc.dtype.StringType) type()).setLines(nb);
    }
}
