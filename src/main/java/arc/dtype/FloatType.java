package arc.dtype;

/**
 * A single precision (32-bit) floating point number, optionally restricted to a range (bounds
 * inclusive).
 */
public class FloatType extends DoubleType {

    public static final FloatType DEFAULT = new FloatType();

    public FloatType() {

    }

    /**
     * A number restricted to values between min and max (inclusive).
     */
    public FloatType(float min, float max) {

        super(min, max);
    }

    public String typeName() {

        return "float";
    }

    public Class nativeObjectType() {

        return Float.class;
    }

    public Object value(String value) throws Throwable {

        return (float) doubleValue(value);
    }
}
