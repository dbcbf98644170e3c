package arc.event;

/**
 * The event scope of the current thread: events constructed on the thread take it as their scope.
 */
public class EventScope {

    private static final ThreadLocal<String> _scope = new ThreadLocal<String>();

    /**
     * The current thread's event scope, or null.
     */
    public static String currentEventScope() {
        return _scope.get();
    }

    /**
     * Sets (or, with null, clears) the current thread's event scope.
     */
    public static void setCurrentEventScope(String scope) {
        if (scope == null) {
            _scope.remove();
        } else {
            _scope.set(scope);
        }
    }
}
