/*
 * Describes one named argument a data store accepts, with its description and a visibility flag.
 */
package arc.mf.plugin.store;

public class PluginDataStoreArgument {

	private String _name;
	private String _description;
	private boolean _visible;

	/**
	 * Arguments are visible unless the three-argument constructor is given false.
	 */
	public PluginDataStoreArgument(String name, String description) {
		this(name, description, true);
	}

	public PluginDataStoreArgument(String name, String description, boolean visible) {

		_name = name;
		_description = description;
		_visible = visible;

	}

	public String name() {
		return _name;
	}

	public String description() {
		return _description;
	}

	public boolean visible() {
		return _visible;
	}
}
