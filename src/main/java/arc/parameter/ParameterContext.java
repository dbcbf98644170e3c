package arc.parameter;

import java.util.Map;

/**
 * The named parameter values of the context a call is made in (such as the calling service's).
 */
public class ParameterContext {

    private Map<String, String> _values;

    public ParameterContext(Map<String, String> values) {
        _values = values;
    }

    /**
     * The value of the named parameter, or null if it has none.
     */
    public String value(String name) {
        return _values == null ? null : _values.get(name);
    }
}
