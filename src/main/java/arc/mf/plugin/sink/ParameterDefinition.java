/*
 * Pairs a data type with a text description to define one parameter; both are fixed at
 * construction.
 */
package arc.mf.plugin.sink;

import arc.mf.plugin.dtype.DataType;

public class ParameterDefinition {

	private DataType _type;
	private String _description;

	public ParameterDefinition(DataType type, String description) {
		_type = type;
		_description = description;
	}

	public DataType type() {
		return _type;
	}

	public String description() {
		return _description;
	}

}
