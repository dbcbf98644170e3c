/*
 * Logs a user in through the test password domain, runs a plugin service under that session, and
 * checks what the plugin-side Session reports. It checks the user name qualified by its domain,
 * the name and email the domain supplies, the session id, the time zone, and a session variable,
 * which also shows up in the host session context.
 */
package arc.mf.plugin;

import static org.junit.jupiter.api.Assertions.*;

import arc.mf.modules.plugin.PluginServiceExecutor;
import arc.mf.plugin.authentication.PasswordDomain;
import arc.mf.server.session.SessionContext;
import arc.xml.XmlDoc;
import org.junit.jupiter.api.Test;

import java.util.TimeZone;

public class SessionTest {

    @Test
    public void sessionOfAUserAuthenticatedByAPluginDomain() throws Throwable {
        // A wrong password gives no session.
        assertNull(PasswordDomain.login("test.dom", "alice:secret", "alice", "wrong"));
        SessionContext ctx = PasswordDomain.login("test.dom", "alice:secret", "alice", "secret");
        ServiceTestModule.load(ServiceTestModule.service("test.whoami", (self, args, ins, outs, w) -> {
            Session.User u = Session.user();
            w.add("user", u.toString());
            w.add("full", u.fullName());
            w.add("email", u.email());
            w.add("sid", Session.identifier());
            w.add("tz", Session.timeZone().getID());
            Session.put("k", "v" + u.id());
            // The value is put and read back within the same call. The test later also finds it
            // through ctx, so plugin session variables are stored in the host context.
            w.add("k", (String) Session.get("k"));
        }));

        arc.mf.server.Session.setContextAndActivate(ctx);
        XmlDoc.Element r;
        try {
            r = PluginServiceExecutor.INSTANCE.execute("test.whoami");
        } finally {
            // The session is deactivated in finally so that a failing service cannot leave it on
            // this thread; after that, Session.user() must throw.
            arc.mf.server.Session.setContextAndActivate(null);
        }
        assertEquals("test.dom:alice", r.value("user"));
        assertEquals("alice Test", r.value("full"));
        assertEquals("alice@test", r.value("email"));
        assertEquals(ctx.sid(), r.value("sid"));
        assertEquals(TimeZone.getDefault().getID(), r.value("tz"));
        assertEquals("v" + ctx.user().id(), r.value("k"));
        assertEquals(r.value("k"), ctx.get("k"));
        assertThrows(Throwable.class, () -> Session.user());
    }
}
