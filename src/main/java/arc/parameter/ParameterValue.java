/*
 * Holds a name and value fixed at construction; ParameterSet keys entries by name, so later
 * duplicates replace earlier ones.
 */
package arc.parameter;

/**
 * A named parameter value.
 */
public class ParameterValue {

    private String _name;
    private String _value;

    public ParameterValue(String name, String value) {
        _name = name;
        _value = value;
    }

    public String name() {
        return _name;
    }

    public String value() {
        return _value;
    }
}
