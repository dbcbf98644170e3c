package arc.mf.plugin.store;

/**
 * Authentication details for a store object.
 *
 */
public interface PluginStoreObjectAuthentication {
	
	/**
	 * The type of authentication to perform.
	 * 
	 *
	 */
	public static enum Type {
		/**
		 * This is the only type, and each implementation reports its own through type().
		 */
		DOMAIN_USER_PASSWORD
	}
	
	public Type type();

}
