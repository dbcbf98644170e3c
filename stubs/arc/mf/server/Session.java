// Stand-in for the server's sessions: sessions made by authenticating a user of a domain, kept by
// id, and the session context current on each thread.
package arc.mf.server;

import arc.mf.authentication.User;
import arc.mf.authentication.UserAttributes;
import arc.mf.plugin.authentication.PluginAuthenticationContext;
import arc.mf.plugin.authentication.PluginDomain;
import arc.mf.plugin.authentication.PluginUserAttributes;
import arc.mf.server.authentication.DomainRegistry;
import arc.mf.server.session.SessionContext;
import arc.utils.RandomId;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class Session {

    private static ThreadLocal<SessionContext> CONTEXT = new ThreadLocal<SessionContext>();

    private static final Map<String, SessionContext> SESSIONS = new HashMap<String, SessionContext>();

    /**
     * Creates a session for a user of the named domain, authenticated by the domain with the
     * password (null when the user was already validated, e.g. by a token).
     *
     * @return The session, or null when the domain refused the user.
     */
    public static SessionContext create(InetAddress origin, boolean privileged, String domain, String user,
            String password) throws Throwable {
        PluginDomain d = DomainRegistry.domain(domain);
        if (d == null) {
            throw new Exception("No such authentication domain: " + domain);
        }
        PluginAuthenticationContext ac = d.authenticate(origin, privileged, user, password, true);
        if (ac == null) {
            return null;
        }
        PluginUserAttributes pa = ac.userAttributes();
        UserAttributes ua = pa == null ? null : new UserAttributes(pa.fullName(), pa.email());
        User u = new User(DomainRegistry.userId(domain, user), d, user, ua);
        SessionContext ctx = new SessionContext(RandomId.generate(32), u, TimeZone.getDefault(), ac);
        synchronized (SESSIONS) {
            SESSIONS.put(ctx.sid(), ctx);
        }
        return ctx;
    }

    /**
     * The session with the id, or null if there is none.
     */
    public static SessionContext lookupNoActivateNe(String sid) {
        synchronized (SESSIONS) {
            return SESSIONS.get(sid);
        }
    }

    /**
     * Whether a session with the id exists.
     */
    public static boolean isValid(String sid) {
        return lookupNoActivateNe(sid) != null;
    }

    /**
     * Ends the session with the id: it is no longer found, no longer this thread's, and its
     * authentication is discarded.
     */
    public static void destroy(String sid) throws Throwable {
        SessionContext ctx;
        synchronized (SESSIONS) {
            ctx = SESSIONS.remove(sid);
        }
        if (ctx != null) {
            if (context() == ctx) {
                CONTEXT.remove();
            }
            ctx.authentication().discard();
        }
    }

    /**
     * The session context of this thread, or null when it has none.
     */
    public static SessionContext context() {
        return CONTEXT.get();
    }

    /**
     * The session context of this thread, or null when it has none.
     */
    public static SessionContext contextNe() {
        return CONTEXT.get();
    }

    /**
     * Makes the given session context (or none, when null) this thread's.
     */
    public static void setContextAndActivate(SessionContext ctx) {
        if (ctx == null) {
            CONTEXT.remove();
        } else {
            CONTEXT.set(ctx);
        }
    }

    /**
     * Makes the given session context (or none, when null) this thread's.
     */
    public static void setContextNoActivate(SessionContext ctx) {
        setContextAndActivate(ctx);
    }

    /**
     * This thread leaves its session.
     */
    public static void deactivate() {
        CONTEXT.remove();
    }

    /**
     * The user of this thread's session, or null when there is none.
     */
    public static User userNe() {
        SessionContext ctx = context();
        return ctx == null ? null : ctx.user();
    }

    /**
     * The user of this thread's session; throws when there is none.
     */
    public static User user() throws Throwable {
        return contextOrThrow().user();
    }

    /**
     * The time zone of this thread's session; throws when there is none.
     */
    public static TimeZone timeZone() throws Throwable {
        return contextOrThrow().timeZone();
    }

    /**
     * Stores a value in the data of this thread's session; throws when there is none.
     */
    public static void putInMap(Object key, Object value) throws Throwable {
        contextOrThrow().put(key, value);
    }

    public static Object getFromMap(Object key) throws Throwable {
        return contextOrThrow().get(key);
    }

    private static SessionContext contextOrThrow() throws Throwable {
        SessionContext ctx = context();
        if (ctx == null) {
            throw new Exception("No session on this thread");
        }
        return ctx;
    }
}
