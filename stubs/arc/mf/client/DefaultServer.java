// Stand-in for the server's client: the connection of the current thread to this server.
package arc.mf.client;

import arc.mf.server.Services;
import arc.mf.server.Session;

/**
 * Connections to this server, one per thread.
 */
public class DefaultServer {

    private static final ThreadLocal<ServerClient.Connection> _cxn = new ThreadLocal<ServerClient.Connection>();

    /**
     * A connection that runs services in the session with the id, held by this thread until
     * release. A session the server does not hold is refused.
     */
    public static ServerClient.Connection acquire(Services.Context ctx, String sid) throws Throwable {
        if (!Session.isValid(sid)) {
            throw new Exception("Session '" + sid + "' is not valid");
        }
        ServerClient.Connection c = new ServerClient.Connection();
        _cxn.set(c);
        return c;
    }

    /**
     * Releases the connection of this thread.
     */
    public static void release() {
        _cxn.remove();
    }
}
