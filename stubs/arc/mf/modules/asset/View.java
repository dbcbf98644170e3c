// Stand-in for the server's asset views: the view of the assets that the current thread works in.
package arc.mf.modules.asset;

/**
 * A view of the assets, set per thread.
 */
public class View {

    private static final ThreadLocal<View> _current = new ThreadLocal<View>();

    /**
     * Makes the view the current thread's.
     */
    public static void setView(View v) {
        _current.set(v);
    }
}
