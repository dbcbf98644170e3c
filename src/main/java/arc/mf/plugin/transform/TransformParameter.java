package arc.mf.plugin.transform;

/**
 * A named parameter value handed to a metadata transformer.
 */
public class TransformParameter {

    private String _name;
    private String _value;

    public TransformParameter(String name, String value) {
        _name = name;
        _value = value;
    }

    /**
     * The parameter's name.
     */
    public String name() {
        return _name;
    }

    /**
     * The parameter's value.
     */
    public String value() {
        return _value;
    }
}
