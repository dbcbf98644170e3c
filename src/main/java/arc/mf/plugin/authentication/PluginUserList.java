package arc.mf.plugin.authentication;

import java.util.List;

/**
 * A range of the users of a plugin domain, as returned by PluginDomain.users.
 */
public class PluginUserList {

    private List<PluginUser> _users;

    public PluginUserList(List<PluginUser> users) {
        _users = users;
    }

    /**
     * The users in the range.
     */
    public List<PluginUser> users() {
        return _users;
    }
}
