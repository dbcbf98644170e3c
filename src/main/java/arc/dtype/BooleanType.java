package arc.dtype;

/**
 * A boolean: "true" or "false" (in any case).
 */
public class BooleanType extends DataType {

    /**
     * The text form of a boolean value.
     */
    public static String toString(boolean value) {

        return value ? "true" : "false";
    }

    public String typeName() {

        return "boolean";
    }

    public Class nativeObjectType() {

        return Boolean.class;
    }

    public Object value(String value) throws Throwable {

        String v = value.trim();
        if (v.equalsIgnoreCase("true")) {
            return Boolean.TRUE;
        }
        if (!v.equalsIgnoreCase("false")) {
            invalid(value, "not 'true' or 'false'");
        }
        return Boolean.FALSE;
    }
}
