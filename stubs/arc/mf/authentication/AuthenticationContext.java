// Stand-in for the server's authentication context: the state a domain's authenticate returns.
package arc.mf.authentication;

/**
 * The state of an authentication with a domain.
 */
public interface AuthenticationContext {

    /**
     * Discard any state used to persist the authentication.
     */
    public void discard() throws Throwable;
}
