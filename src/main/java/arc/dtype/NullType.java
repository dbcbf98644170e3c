package arc.dtype;

/**
 * A type left undefined: any value, or none, is accepted as it is.
 */
public class NullType extends DataType {

    public String typeName() {

        return "null";
    }

    public Object value(String value) throws Throwable {

        return value;
    }
}
