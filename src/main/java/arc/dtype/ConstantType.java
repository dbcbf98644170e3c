package arc.dtype;

/**
 * A constant: only the given value is accepted (any value when the constant is null).
 */
public class ConstantType extends DataType {

    private String _value;

    public ConstantType(String value) {

        _value = value;
    }

    public String typeName() {

        return "constant";
    }

    public DataType newInstance() throws Throwable {

        return new ConstantType(_value);
    }

    public Object value(String value) throws Throwable {

        if (_value != null && !_value.equals(value)) {
            invalid(value, "not the constant '" + _value + "'");
        }
        return value;
    }
}
