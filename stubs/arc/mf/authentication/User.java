// Stand-in for the server's authenticated users (completed with sessions and domains).
package arc.mf.authentication;

public class User {

    private String _name;

    public User(String name) {
        _name = name;
    }

    public String name() {
        return _name;
    }
}
