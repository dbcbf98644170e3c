package arc.parameter;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A set of parameter values, found by name. A later value of the same name wins.
 */
public class ParameterSet {

    private Map<String, ParameterValue> _values = new LinkedHashMap<String, ParameterValue>();

    public ParameterSet(Collection<ParameterValue> values) {
        if (values != null) {
            for (ParameterValue v : values) {
                _values.put(v.name(), v);
            }
        }
    }

    /**
     * The named parameter's value, or null.
     */
    public String value(String name) {
        ParameterValue v = _values.get(name);
        return (v == null) ? null : v.value();
    }
}
