package arc.mf.plugin.authentication;

/**
 * State produced by PluginDomain.authenticate and passed back to the domain's user queries. Call
 * discard() once the state is no longer needed.
 */
public interface PluginAuthenticationContext extends arc.mf.authentication.AuthenticationContext {

    /**
     * Indicate if the plugin has some need to keep the session alive.
     * 
     * @return True if the plugin needs to keep alive if there is no other activity.
     */
    public boolean needToKeepAlive();

    /**
     * Ping the plugin to ensure that it is still available
     * (see {@link #needToKeepAlive()}).
     */
    public void ping() throws Throwable;

    /**
     * Determine if the password has expired.
     * 
     * @return True if the password has expired.
     */
    public boolean hasPasswordExpired();

    /**
     * Discard any state used to persist the authentication.
     */
    public void discard() throws Throwable;

    /**
     * Retrieve the user attributes established as part of the authentication
     * process, or null if there are none.
     */
    public PluginUserAttributes userAttributes();

}
