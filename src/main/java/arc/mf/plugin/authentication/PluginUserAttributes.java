package arc.mf.plugin.authentication;

/**
 * The attributes of a user of a plugin domain: its name, full name and email. Any of them may be
 * null.
 */
public class PluginUserAttributes {

    private String _name;
    private String _fullName;
    private String _email;

    public PluginUserAttributes(String name, String fullName, String email) {
        _name = name;
        _fullName = fullName;
        _email = email;
    }

    /**
     * The user's name within the domain.
     */
    public String name() {
        return _name;
    }

    /**
     * The user's full name.
     */
    public String fullName() {
        return _fullName;
    }

    /**
     * The user's email address.
     */
    public String email() {
        return _email;
    }
}
