package arc.mf.plugin.authentication;

/**
 * A user of a plugin domain, identified within the domain by its name.
 */
public class PluginUser {

    private String _name;
    private PluginUserAttributes _attributes;

    /**
     * @param name       The name (key) of the user within the domain.
     * @param attributes The user's attributes, or null if none.
     */
    public PluginUser(String name, PluginUserAttributes attributes) {
        _name = name;
        _attributes = attributes;
    }

    /**
     * The name of the user within the domain.
     */
    public String name() {
        return _name;
    }

    /**
     * The user's attributes, or null if none.
     */
    public PluginUserAttributes attributes() {
        return _attributes;
    }
}
