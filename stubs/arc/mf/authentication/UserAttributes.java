// Stand-in for the server's user attributes: the full name and email a domain gives for a user.
package arc.mf.authentication;

public class UserAttributes {

    private String _name;
    private String _email;

    public UserAttributes(String name, String email) {
        _name = name;
        _email = email;
    }

    /**
     * The user's full name.
     */
    public String name() {
        return _name;
    }

    public String email() {
        return _email;
    }
}
