// Stand-in for the server's typed DICOM value: a value kept in the type it was read as.
package arc.media.dicom;

/**
 * A data element value kept in its own type.
 */
public class TypedObject {

    private Object _value;

    public TypedObject(Object value) {
        _value = value;
    }

    /**
     * The value itself.
     */
    public Object value() {
        return _value;
    }

}
