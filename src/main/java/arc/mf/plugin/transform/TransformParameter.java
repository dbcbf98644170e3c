package arc.mf.plugin.transform;

import arc.parameter.ParameterValue;

/**
 * A named parameter value handed to a metadata transformer.
 */
public class TransformParameter extends ParameterValue {

    public TransformParameter(String name, String value) {
        super(name, value);
    }
}
