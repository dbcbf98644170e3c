package arc.mf.plugin.authentication;

/**
 * The number of users of a plugin domain, as returned by PluginDomain.numberOfUsers.
 */
public class PluginUserCount {

    private long _count;

    public PluginUserCount(long count) {
        _count = count;
    }

    /**
     * The number of users.
     */
    public long count() {
        return _count;
    }
}
