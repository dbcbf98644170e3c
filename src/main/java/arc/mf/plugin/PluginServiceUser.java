/*
 * Holds a domain and a user name, stored as given without checks; PluginService.user() returns
 * this type.
 */
package arc.mf.plugin;

public class PluginServiceUser {

    private String _domain;
    private String _user;

    public PluginServiceUser(String domain, String user) {

        _domain = domain;
        _user = user;
    }

    public String domain() {

        return _domain;
    }

    public String user() {

        return _user;
    }
}
