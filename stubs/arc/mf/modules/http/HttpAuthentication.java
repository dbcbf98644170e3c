// Stand-in for the server's HTTP authentication: sessions created for HTTP clients through a
// domain with a user and password, or from an identity token (with or without a signature).
package arc.mf.modules.http;

import arc.http.HttpRequest;
import arc.mf.modules.identity.Identity;
import arc.mf.modules.identity.IdentityContext;
import arc.mf.modules.identity.IdentitySignature;
import arc.mf.server.Services;
import arc.mf.server.Session;
import arc.mf.server.session.SessionContext;

/**
 * Sessions of HTTP applications.
 */
public class HttpAuthentication {

    /**
     * The id of a new session for the user of the domain, or null if the domain refuses the
     * password.
     */
    public static String createSession(HttpRequest r, String app, String domain, String user, String password)
            throws Throwable {
        Services.Context ctx = Services.context();
        SessionContext s = Session.create(ctx == null ? null : ctx.origin(), false, domain, user, password);
        return s == null ? null : s.sid();
    }

    /**
     * The id of a new session for the user the token acts for, or null if the token is not known.
     */
    public static String createSessionFromToken(HttpRequest r, String app, String token) throws Throwable {
        IdentityContext ic = Identity.context(token);
        if (ic == null) {
            return null;
        }
        return createSession(r, app, ic.domain(), ic.user(), null);
    }

    /**
     * As createSessionFromToken, if the signature verifies against the token's context, else null.
     */
    public static String createSessionFromTokenAndSignature(HttpRequest r, String app, String token,
            IdentitySignature sig) throws Throwable {
        IdentityContext ic = Identity.context(token);
        if (ic == null || !sig.verify(ic)) {
            return null;
        }
        return createSession(r, app, ic.domain(), ic.user(), null);
    }

    /**
     * Ends the session with the id.
     */
    public static void destroySession(String sid) throws Throwable {
        Session.destroy(sid);
    }
}
