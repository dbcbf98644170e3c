package arc.mf.plugin.dtype;

import arc.dtype.EnumerationType;

/**
 * A data type implementation that represents one of the defined list of string values.
 */
public class EnumType extends DataType {
    /**
     * The one-argument constructors pass false, so values given this way match without regard to
     * case.
     */
    public EnumType(String[] values) {
        super(new EnumerationType(values, false));
    }

    public EnumType(Enum[] values) {
        super(new EnumerationType(values, false));
    }

    /**
     * Constructs this data type, with a list of allowed values and a flag indicating
     * whether the string values are case sensitive.
     *
     * @param values The list of string values allowed for this type.
     * @param caseSensitive Flag indicating whether the string values are case
     *            sensitive.
     */
    public EnumType(String[] values, boolean caseSensitive) {
        super(new EnumerationType(values, caseSensitive));
    }

    /**
     * Enum constants are handed to the enumeration type with the chosen case rule.
     */
    public EnumType(Enum[] values, boolean caseSensitive) {
        super(new EnumerationType(values, caseSensitive));
    }

    public EnumType(int minLength, int maxLength) {
        super(new arc.dtype.StringType(minLength, maxLength));
    }
}
