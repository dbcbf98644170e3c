package arc.dtype;

/**
 * A 32-bit integer, optionally restricted to a range (bounds inclusive).
 */
public class IntegerType extends LongType {

    public IntegerType() {

        this(Integer.MIN_VALUE, Integer.MAX_VALUE);
    }

    /**
     * An integer restricted to values between min and max (inclusive).
     */
    public IntegerType(int min, int max) {

        super(min, max, Integer.MIN_VALUE, Integer.MAX_VALUE);
    }

    public String typeName() {

        return "integer";
    }

    public Class nativeObjectType() {

        return Integer.class;
    }

    public Object value(String value) throws Throwable {

        return (int) longValue(value);
    }
}
