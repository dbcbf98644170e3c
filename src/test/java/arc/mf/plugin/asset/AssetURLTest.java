/*
 * Checks content URLs for an asset id. With no active session the result is the empty string. With
 * a session, the URL carries the id, the version when one is given, and the session id as _skey,
 * in that order.
 */
package arc.mf.plugin.asset;

import static org.junit.jupiter.api.Assertions.*;

import arc.mf.plugin.authentication.PasswordDomain;
import arc.mf.server.Session;
import arc.mf.server.session.SessionContext;
import org.junit.jupiter.api.Test;

public class AssetURLTest {

    @Test
    public void urlForAssetContentCarriesTheSessionKey() throws Throwable {
        assertEquals("", AssetURL.urlForAssetContent(42, AssetURL.SESSION_ONLY_CONTEXT));
        SessionContext ctx = PasswordDomain.login("test.assets", "bob:pw", "bob", "pw");
        Session.setContextAndActivate(ctx);
        try {
            assertEquals("/mflux/content.mfjp?id=42&_skey=" + ctx.sid(),
                    AssetURL.urlForAssetContent(42, AssetURL.SESSION_ONLY_CONTEXT));
            assertEquals("/mflux/content.mfjp?id=42&version=3&_skey=" + ctx.sid(),
                    AssetURL.urlForAssetContent(42, 3, AssetURL.SESSION_ONLY_CONTEXT));
        } finally {
            Session.setContextAndActivate(null);
        }
    }
}
