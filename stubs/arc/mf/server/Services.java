// Stand-in for the server's service calls: the context of the call running on this thread.
package arc.mf.server;

import arc.streams.log.Log;

import java.net.InetAddress;

public class Services {

    /**
     * The context of one service call.
     */
    public static class Context {

        private InetAddress _origin;
        private boolean _encrypted;

        /**
         * A context for a call made within the current one (if any), from the same client.
         */
        public Context() {
            Context c = context();
            if (c != null) {
                _origin = c._origin;
                _encrypted = c._encrypted;
            }
        }

        /**
         * The context of an HTTP call from the client at the address, over an encrypted link or
         * not.
         */
        public Context(InetAddress origin, boolean encrypted) {
            _origin = origin;
            _encrypted = encrypted;
        }

        /**
         * The address of the client that made the call, or null.
         */
        public InetAddress origin() {
            return _origin;
        }

        /**
         * True if the call came over an encrypted link.
         */
        public boolean encrypted() {
            return _encrypted;
        }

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
