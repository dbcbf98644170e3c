/*
 * An unchanging pair of open flags; only subclasses or code in this package can construct it.
 */
package arc.mf.plugin.store;

public class PluginStoreOpenOptions {
	
	private boolean _cache;
	private boolean _ignoreMissing;
	
	protected PluginStoreOpenOptions(boolean cache,boolean ignoreMissing) {
		_cache = cache;
		_ignoreMissing = ignoreMissing;
	}
	
	public boolean cache() {
		return _cache;
	}
	
	public boolean ignoreMissing() {
		return _ignoreMissing;
	}

}
