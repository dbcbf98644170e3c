package arc.mf.plugin.authentication;

/**
 * An empty authentication context that returns dummy values for all methods.
 */
public class EmptyPluginAuthenticationContext implements PluginAuthenticationContext {

	/**
	 * The password never reports as expired, and no user attributes are returned, so callers get
	 * null.
	 */
	@Override
	public boolean hasPasswordExpired() { return false; }

	@Override
	public void discard() throws Throwable {}

	@Override
	public PluginUserAttributes userAttributes() { return null; }

	@Override
	public void ping() throws Throwable {}

	/**
	 * No keep-alive is requested, and ping does nothing.
	 */
	@Override
	public boolean needToKeepAlive() { return false; }
	
}
