// Stand-in for the server's session: the user it was made for, its id, time zone and data.
package arc.mf.server.session;

import arc.mf.authentication.AuthenticationContext;
import arc.mf.authentication.User;
import arc.mf.modules.asset.View;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class SessionContext {

    private String _sid;
    private User _user;
    private TimeZone _timeZone;
    private AuthenticationContext _authentication;
    private Map<Object, Object> _data = new HashMap<Object, Object>();

    public SessionContext(String sid, User user, TimeZone timeZone, AuthenticationContext authentication) {
        _sid = sid;
        _user = user;
        _timeZone = timeZone;
        _authentication = authentication;
    }

    /**
     * The view of the assets the session works in: null, the default, as no session here is given
     * a view of its own.
     */
    public View view() {
        return null;
    }

    /**
     * The session's id.
     */
    public String sid() {
        return _sid;
    }

    public User user() {
        return _user;
    }

    public TimeZone timeZone() {
        return _timeZone;
    }

    /**
     * The authentication the session was made with.
     */
    public AuthenticationContext authentication() {
        return _authentication;
    }

    /**
     * Stores a value in the session's data.
     */
    public synchronized void put(Object key, Object value) {
        _data.put(key, value);
    }

    public synchronized Object get(Object key) {
        return _data.get(key);
    }

    public synchronized Object remove(Object key) {
        return _data.remove(key);
    }

    public synchronized void clearData() {
        _data.clear();
    }
}
