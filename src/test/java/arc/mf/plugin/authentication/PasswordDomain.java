package arc.mf.plugin.authentication;

import arc.mf.server.Session;
import arc.mf.server.authentication.DomainRegistry;
import arc.mf.server.session.SessionContext;

import java.net.InetAddress;
import java.util.List;

/**
 * A test's own plugin domain of one user, whose name and password its parameters give as
 * "user:password". It gives the user the full name "user Test" and the email "user@test".
 */
public class PasswordDomain extends PluginDomain {

    private String _user;
    private String _password;

    public PasswordDomain(String parameters) {
        _user = parameters.split(":")[0];
        _password = parameters.split(":")[1];
    }

    /**
     * Registers the domain with the host under the name, then asks the host for a session of the
     * user with the password (null when refused).
     */
    public static SessionContext login(String domain, String parameters, String user, String password)
            throws Throwable {
        DomainRegistry.create(domain, "test", parameters, (name, type, params) -> new PasswordDomain(params));
        return Session.create(null, false, domain, user, password);
    }

    public PluginAuthenticationContext authenticate(InetAddress ip, boolean privileged, String user,
            String password, boolean checkPasswordExpiry) {
        if (!_user.equals(user) || !_password.equals(password)) {
            return null;
        }
        return new EmptyPluginAuthenticationContext() {
            public PluginUserAttributes userAttributes() {
                return new PluginUserAttributes(user, user + " Test", user + "@test");
            }
        };
    }

    public PluginUserList users(PluginAuthenticationContext ctx, String filter, int start, int size) {
        return new PluginUserList(List.of(findUser(ctx, _user)));
    }

    public PluginUserCount numberOfUsers(PluginAuthenticationContext ctx, String filter) {
        return new PluginUserCount(1);
    }

    public PluginUser findUser(PluginAuthenticationContext ctx, String key) {
        return _user.equals(key) ? new PluginUser(_user, null) : null;
    }
}
