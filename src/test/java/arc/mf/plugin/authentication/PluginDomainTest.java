/*
 * Checks PluginDomain's defaults through PasswordDomain, which overrides only authentication and
 * user lookup. Each write operation throws ExDomainOperationNotSupported and the default queries
 * report nothing. EmptyPluginAuthenticationContext reports no expiry, no keep-alive and no
 * attributes.
 */
package arc.mf.plugin.authentication;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

public class PluginDomainTest {

    @Test
    public void defaultsRefuseWhatTheDomainDoesNotSupport() throws Throwable {
        PluginDomain d = new PasswordDomain("ann:pw");
        assertFalse(d.canCreateUsers());
        assertEquals("The domain does not support operation: create user",
                assertThrows(ExDomainOperationNotSupported.class, () -> d.createUser("x", "pw", null)).getMessage());
        assertThrows(ExDomainOperationNotSupported.class, () -> d.renameUser("ann", "bob"));
        assertThrows(ExDomainOperationNotSupported.class, () -> d.destroyUser("ann"));
        assertThrows(ExDomainOperationNotSupported.class, () -> d.setUserPassword(null, false, "ann", "pw", "x", null));
        assertThrows(ExDomainOperationNotSupported.class, () -> d.resetUserPassword(null, false, "ann", null));
        assertThrows(ExDomainOperationNotSupported.class, () -> d.expireUserPasswordNow("ann"));
        assertThrows(ExDomainOperationNotSupported.class, () -> d.expireAllUserPasswordsNow());
        // This is false even for ann, whom findUser would return, so the default result is not
        // derived from findUser.
        assertFalse(d.userExists(null, "ann"));
        assertNull(d.getPasswordForUser(null, "ann"));
        assertNull(d.userFromUid(1));

        EmptyPluginAuthenticationContext e = new EmptyPluginAuthenticationContext();
        assertFalse(e.hasPasswordExpired());
        assertFalse(e.needToKeepAlive());
        assertNull(e.userAttributes());
        // ping and discard are only expected not to throw.
        e.ping();
        e.discard();
    }
}
