// Stand-in for the server's service calls: the context of the call running on this thread.
package arc.mf.server;

import arc.streams.log.Log;

public class Services {

    /**
     * The context of one service call.
     */
    public static class Context {

        /**
         * The log of service calls: "services".
         */
        public Log log() throws Throwable {
            return Server.log("services");
        }
    }

    private static ThreadLocal<Context> CONTEXT = new ThreadLocal<Context>();

    /**
     * The context of the service call running on this thread, or null outside a call.
     */
    public static Context context() {
        return CONTEXT.get();
    }

    /**
     * Makes the given context (or none, when null) this thread's, and returns the one it replaces.
     */
    public static Context setContext(Context ctx) {
        Context prev = CONTEXT.get();
        if (ctx == null) {
            CONTEXT.remove();
        } else {
            CONTEXT.set(ctx);
        }
        return prev;
    }
}
