// Stand-in for the server's user wallet: credentials each user keeps for a protocol, host and
// port, held in memory.
package arc.mf.modules.http.auth;

import arc.mf.server.Session;

import java.net.PasswordAuthentication;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Finds the current user's credentials for a host.
 */
public class UserWalletHttpHostAuthenticator {

    private static final Map<String, PasswordAuthentication> _wallet = new ConcurrentHashMap<String, PasswordAuthentication>();

    private static String key(String proto, String host, int port) throws Throwable {
        return Session.user().id() + " " + proto.toLowerCase() + "://" + host.toLowerCase() + ":" + port;
    }

    /**
     * Keeps the credentials for the host in the current user's wallet.
     */
    public static void store(String proto, String host, int port, String user, String password) throws Throwable {
        _wallet.put(key(proto, host, port), new PasswordAuthentication(user, password.toCharArray()));
    }

    /**
     * The current user's credentials for the host, or null if the wallet holds none.
     */
    public static PasswordAuthentication authenticationFor(String proto, String host, int port) {
        try {
            return _wallet.get(key(proto, host, port));
        } catch (Throwable t) {
            return null;
        }
    }
}
