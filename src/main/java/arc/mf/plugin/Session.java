/*
 * Exposes the current server session to plugin code. user() copies the session's authenticated
 * user into an immutable Session.User. The other static methods forward to arc.mf.server.Session
 * for the time zone, a per-session key/value map and the session identifier. Nothing is cached
 * here; each call reads the server session again.
 */
package arc.mf.plugin;

import arc.mf.authentication.UserAttributes;

import java.util.TimeZone;

public class Session {

    /**
     * Only user() creates instances, through the private constructor, so the values never change
     * after creation.
     */
    public static class User {

        private long _id;
        private String _domain;
        private String _name;
        private String _fullName;
        private String _email;

        private User(long id, String domain, String name, String fullName,
                String email) {

            _id = id;
            _domain = domain;
            _name = name;
            _fullName = fullName;
            _email = email;
        }

        public long id() {

            return _id;
        }

        public String domain() {

            return _domain;
        }

        public String name() {

            return _name;
        }

        public String fullName() {

            return _fullName;
        }

        public String email() {

            return _email;
        }

        /**
         * Joins the domain and the name with a colon; for example, domain "users" and name "alice"
         * give "users:alice".
         */
        public String toString() {
            return domain() + ":" + name();
        }
    }

    public static User user() throws Throwable {
        arc.mf.authentication.User au = arc.mf.server.Session.user();
        UserAttributes ua = au.attributes();
        // A user without attributes gets null for both full name and email, while id, domain and
        // name always come from the server user.
        String fullName = ua == null ? null : ua.name();
        String email = ua == null ? null : ua.email();
        return new User(au.id(), au.domain().name(), au.name(), fullName,
                email);
    }

    /**
     * Gets the user's time zone.
     * 
     */
    public static TimeZone timeZone() throws Throwable {
        return arc.mf.server.Session.timeZone();
    }

    /**
     * Store in-memory an object in the current session.
     * 
     * @param key
     * @param value
     */
    public static void put(Object key, Object value) throws Throwable {

        // The value lives in the server session's in-memory map, so get with the same key later in
        // that session returns it.
        arc.mf.server.Session.putInMap(key, value);
    }

    public static Object get(Object key) throws Throwable {

        return arc.mf.server.Session.getFromMap(key);
    }

    /**
     * Returns an identifier for the current session.
     *
     * @return The session ID
     */
    public static String identifier() throws Throwable {

        // Returns the sid of the current session context.
        return arc.mf.server.Session.contextNe().sid();
    }

}
