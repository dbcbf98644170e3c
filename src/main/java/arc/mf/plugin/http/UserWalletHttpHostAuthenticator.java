package arc.mf.plugin.http;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

/**
 * Static entry point that hands the lookup, by protocol, host and port, to the module
 * implementation.
 */
public class UserWalletHttpHostAuthenticator extends Authenticator {

    /**
     * Lookup the key and return the username and password.
     * 
     * @param proto Protocol type
     * @param host Host to authenticate against.
     * @param port Target port.
     * 
     * @return PasswordAuthentication containing the username and password.
     */
    public static PasswordAuthentication authenticationFor(String proto, String host, int port) {
        return arc.mf.modules.http.auth.UserWalletHttpHostAuthenticator.authenticationFor(proto, host, port);
    }

}
