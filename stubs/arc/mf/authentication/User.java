// Stand-in for the server's authenticated users: a user of a domain, made when the domain
// authenticates it.
package arc.mf.authentication;

import arc.mf.plugin.authentication.PluginDomain;

public class User {

    private long _id;
    private PluginDomain _domain;
    private String _name;
    private UserAttributes _attributes;

    public User(long id, PluginDomain domain, String name, UserAttributes attributes) {
        _id = id;
        _domain = domain;
        _name = name;
        _attributes = attributes;
    }

    /**
     * The user's id, the same for each authentication of the user.
     */
    public long id() {
        return _id;
    }

    /**
     * The domain that authenticated the user.
     */
    public PluginDomain domain() {
        return _domain;
    }

    public String name() {
        return _name;
    }

    /**
     * The attributes the domain gave at authentication, or null if none.
     */
    public UserAttributes attributes() {
        return _attributes;
    }
}
