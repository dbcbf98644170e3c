// Stand-in for the server's sessions: the session context current on each thread.
package arc.mf.server;

import arc.mf.authentication.User;
import arc.mf.server.session.SessionContext;

public class Session {

    private static ThreadLocal<SessionContext> CONTEXT = new ThreadLocal<SessionContext>();

    /**
     * The session context of this thread, or null when it has none.
     */
    public static SessionContext context() {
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
     * The user of this thread's session, or null when there is none.
     */
    public static User userNe() {
        SessionContext ctx = context();
        return ctx == null ? null : ctx.user();
    }
}
