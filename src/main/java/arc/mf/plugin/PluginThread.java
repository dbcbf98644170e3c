package arc.mf.plugin;

import arc.mf.authentication.User;
import arc.mf.modules.plugin.PluginServiceExecutor;
import arc.mf.server.Server;
import arc.mf.server.UserOwnedTask;
import arc.transaction.TransactionSchema;
import arc.utils.CompoundKey;

import java.util.HashMap;
import java.util.Map;

/**
 * Per-thread plugin context (module key, scopes, executor) and free-form variables, both held in
 * ThreadLocals.
 */
public class PluginThread {

    /**
     * Context data bound to a thread.
     */
    private static class Context {

        /**
         * This is the base of the moduleKey, i.e. it is the namespace of the
         * module using this.
         */
        private Object _moduleKey;
        private Scope _moduleScope;
        private Scope _instanceScope;
        private ServiceExecutor _executor;

        public Context(Object moduleKey, Scope moduleScope,
                Scope instanceScope, ServiceExecutor executor) {

            _moduleKey = moduleKey;
            _moduleScope = moduleScope;
            _instanceScope = instanceScope;
            _executor = executor;
        }

        public Object moduleKey() {

            return _moduleKey;
        }

        public Scope moduleScope() {

            return _moduleScope;
        }

        public Scope instanceScope() {

            return _instanceScope;
        }

        public ServiceExecutor serviceExecutor() {

            return _executor;
        }
    }

    /**
     * The context bound to the current thread.
     */
    private static ThreadLocal<Context> CONTEXT = new ThreadLocal<Context>();

    /**
     * A map of thread-specific variables.
     */
    private static ThreadLocal<Map<Object, Object>> VARIABLES = new ThreadLocal<Map<Object, Object>>();

    public static void put(Object key, Object value) {

        // The variable map is created on first put for each thread. resetContext() discards it.
        Map<Object, Object> os = VARIABLES.get();
        if (os == null) {
            os = new HashMap<Object, Object>();
            VARIABLES.set(os);
        }
        os.put(key, value);
    }

    public static Object get(Object key) {

        // Returns null both when the key is absent and when this thread has never put anything.
        Map<Object, Object> os = VARIABLES.get();
        if (os == null) {
            return null;
        }
        return os.get(key);
    }

    /**
     * To call only by top-level callers, ie, callers who are not within a
     * plugin service execution context: in net handlers.
     * 
     */
    public static boolean hasContext() {
        Context ctx = CONTEXT.get();
        if (ctx == null) {
            return false;
        }
        return true;
    }

    /**
     * To be called within a try-finally that calls resetContext. Returns the
     * previous context.
     */
    public static Object setContext(Object moduleKey, Scope moduleScope,
            Scope instanceScope, ServiceExecutor executor) {

        // The previous context, possibly null, is returned as Object so that the caller can hand
        // it back to resetContext() unchanged.
        Context ctx = CONTEXT.get();
        CONTEXT.set(new Context(moduleKey, moduleScope, instanceScope, executor));
        return ctx;
    }

    /**
     * To be called within the finally of a try-finally that calls setContext.
     * 
     * @param ctx
     */
    public static void resetContext(Object ctx) {

        // Anything that is not a Context, including null, clears the thread's context.
        if (!(ctx instanceof Context)) {
            ctx = null;
        }
        if (ctx == null) {
            CONTEXT.remove();
        } else {
            CONTEXT.set((Context) ctx);
        }
        // Always drops all thread variables, including ones put before the matching setContext().
        VARIABLES.remove();
    }

    public static interface ServiceExecution<T> {

        public T execute() throws Throwable;
    }

    /**
     * Calls a callable within the appropriate service execution context.
     * 
     * @param se
     * @throws Throwable
     */
    public static <T> T executeInPluginServiceContext(ServiceExecution<T> se)
            throws Throwable {

        // With no context, installs one with null module key and scopes and the shared
        // PluginServiceExecutor. The prior state, context or none, is restored afterwards. Unlike
        // resetContext(), thread variables are left untouched.
        Context ctx = CONTEXT.get();
        try {
            if (ctx == null) {

                setContext(null, null, null, PluginServiceExecutor.INSTANCE);
            }
            return se.execute();
        } finally {
            if (ctx == null) {
                CONTEXT.remove();
            } else {
                CONTEXT.set(ctx);
            }
        }
    }

    public static Scope moduleScope() {

        // Throws NullPointerException when the thread has no context. Returns null under the
        // default context from executeInPluginServiceContext().
        Context ctx = CONTEXT.get();
        return ctx.moduleScope();
    }

    public static Scope instanceScope() {

        Context ctx = CONTEXT.get();
        return ctx.instanceScope();
    }

    public static Object moduleKeyFor(Object key) {

        // Namespaces key under the module key, so equal keys from different modules differ. The
        // module key is null under the default context.
        Context ctx = CONTEXT.get();
        return new CompoundKey(ctx.moduleKey(), key);
    }

    public static ServiceExecutor serviceExecutor() {

        // Fails fast with a message instead of a NullPointerException when no context is bound.
        Context ctx = CONTEXT.get();
        if (ctx == null) {
            throw new AssertionError(
                    "No service executor for thread. Use PluginThread.executeInPluginServiceContext() and then ask for the service executor.");
        }
        return ctx.serviceExecutor();
    }

    public static void executeAsync(String name, Runnable task)
            throws Throwable {

        // The task captures the calling thread's context and transaction schema, so the runnable
        // sees them on the other thread.
        Server.executeAsyncTask(new PluginTask(arc.mf.server.Session.userNe(), name, task),
                arc.mf.server.Session.context());
    }

    public static void executeBackgroundTask(String name, Runnable task) {

        Server.queueAsyncTask(
                new PluginTask(arc.mf.server.Session.userNe(), name, task));
    }

    /**
     * Snapshots the submitting thread's context and transaction schema at construction and
     * reinstalls both on the executing thread before running, restoring that thread's own (and
     * dropping its thread variables) afterwards. Within this file the name shadows
     * arc.mf.plugin.PluginTask.
     */
    private static class PluginTask extends UserOwnedTask {

        private Runnable _r;
        private Context _ctx;
        private TransactionSchema _schema;

        public PluginTask(User u, String name, Runnable r) {

            super(name, u);
            _r = r;
            _ctx = CONTEXT.get();
            _schema = TransactionSchema.schema();
        }

        public void doExecute() throws Throwable {

            Thread.currentThread().setName(type());
            Context ctx = CONTEXT.get();
            TransactionSchema schema = TransactionSchema.schema();
            CONTEXT.set(_ctx);
            TransactionSchema.setActiveSchema(_schema);
            try {
                _r.run();
            } finally {
                resetContext(ctx);
                TransactionSchema.setActiveSchema(schema);
            }
        }
    }
}
