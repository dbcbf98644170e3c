// Stand-in for the server's session: the user it was made for.
package arc.mf.server.session;

import arc.mf.authentication.User;

public class SessionContext {

    private User _user;

    public SessionContext(User user) {
        _user = user;
    }

    public User user() {
        return _user;
    }
}
