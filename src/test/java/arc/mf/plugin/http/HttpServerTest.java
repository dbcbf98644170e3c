/*
 * Checks the plugin HTTP server through one test servlet whose body each test swaps in. That body
 * is used to create and destroy sessions for a test domain user, to run services with request data
 * and arguments, and to keep session data and confirm passwords. It also runs services bound to
 * identity tokens, opens sessions from tokens and signatures, and transforms, templates and reads
 * assets by namespace. The domain, servlet and services are loaded once for the whole class and
 * unloaded at the end.
 */
package arc.mf.plugin.http;

import static org.junit.jupiter.api.Assertions.*;

import arc.mf.modules.asset.Asset;
import arc.mf.modules.asset.Namespace;
import arc.mf.modules.identity.Identity;
import arc.mf.modules.identity.IdentityContext;
import arc.mf.modules.identity.IdentityService;
import arc.mf.modules.plugin.PluginServiceExecutor;
import arc.mf.plugin.PluginService;
import arc.mf.plugin.ServiceTestModule;
import arc.mf.plugin.Session;
import arc.mf.plugin.authentication.EmptyPluginAuthenticationContext;
import arc.mf.plugin.authentication.PluginAuthenticationContext;
import arc.mf.plugin.authentication.PluginDomain;
import arc.mf.plugin.authentication.PluginUser;
import arc.mf.plugin.authentication.PluginUserCount;
import arc.mf.plugin.authentication.PluginUserList;
import arc.mf.plugin.dtype.StringType;
import arc.mf.plugin.identity.PluginIdentityContext;
import arc.mf.plugin.identity.PluginIdentitySignature;
import arc.mf.plugin.identity.PluginIdentitySignatureBridge;
import arc.mf.server.authentication.DomainRegistry;
import arc.streams.StringInputStream;
import arc.xml.XmlDoc;

import java.net.InetAddress;
import java.net.PasswordAuthentication;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class HttpServerTest {

    /**
     * A domain with one user, alice, whose password is "pw" (null: already validated).
     */
    static class Dom extends PluginDomain {
        public PluginUserList users(PluginAuthenticationContext c, String f, int i, int n) {
            return null;
        }

        public PluginUserCount numberOfUsers(PluginAuthenticationContext c, String f) {
            return null;
        }

        public PluginUser findUser(PluginAuthenticationContext c, String key) {
            return null;
        }

        public PluginAuthenticationContext authenticate(InetAddress ip, boolean priv, String user, String pw, boolean exp) {
            // Any other user, or a wrong password, returns null, which the host treats as a failed
            // login.
            return "alice".equals(user) && (pw == null || pw.equals("pw")) ? new EmptyPluginAuthenticationContext() : null;
        }
    }

    /**
     * The servlet registered once delegates to whatever body is stored here at request time, so
     * one servlet can run different code per request. Because the holder is shared, requests in
     * this class must not overlap.
     */
    static AtomicReference<HttpTestModule.Body> body = new AtomicReference<HttpTestModule.Body>();
    static HttpTestModule servlets;
    static ServiceTestModule services;

    @BeforeAll
    static void load() throws Throwable {
        // Registers domain "d.http", whose factory supplies a Dom. Sessions and identity tokens
        // below authenticate against it.
        DomainRegistry.create("d.http", null, null, (n, t, p) -> new Dom());
        servlets = HttpTestModule.load(new HttpTestModule.Servlet("test.app", null, (s, rq, rs) -> body.get().execute(s, rq, rs)));
        PluginService.Interface defn = new PluginService.Interface();
        // "prefix" is an optional string argument, occurring zero or one time.
        defn.add(new PluginService.Interface.Element("prefix", StringType.DEFAULT, "prefix", 0, 1));
        // Reads the first input's bytes as UTF-8, upper-cases them and prepends the prefix, so
        // "abc" with "x-" gives "x-ABC". The result is written to the first output as text/plain,
        // and the calling user is reported in the result.
        services = ServiceTestModule.load(new ServiceTestModule.Svc("test.http.upper", defn, 1, 1, (self, a, in, out, w) -> {
            String s = a.value("prefix") + new String(in.input(0).stream().readAllBytes(), StandardCharsets.UTF_8).toUpperCase();
            out.output(0).setData(new StringInputStream(s), s.length(), "text/plain");
            w.add("user", Session.user().name());
        }), ServiceTestModule.service("test.http.whoami", (self, a, in, out, w) -> {
            w.add("user", Session.user().name());
            w.add("arg", a.value("arg"));
        }));
    }

    @AfterAll
    static void unload() throws Throwable {
        PluginServiceExecutor.INSTANCE.unload(servlets);
        PluginServiceExecutor.INSTANCE.unload(services);
    }

    /**
     * Content-Length 3 matches the body "abc" exactly.
     */
    static final String POST = "POST /app HTTP/1.1\r\nHost: 127.0.0.1\r\nContent-Type: text/plain\r\nContent-Length: 3\r\n\r\nabc";

    /**
     * Runs the body in the servlet, by the host, on the request text, in the session (may be null).
     */
    static HttpResponse run(String http, String sid, HttpTestModule.Body b) throws Throwable {
        // The body must be set before dispatch, because the servlet reads it only when the request
        // runs.
        body.set(b);
        return HttpTestModule.run("test.app", http, sid);
    }

    @Test
    void sessionsRunServicesWithRequestDataAndResponseContent() throws Throwable {
        // A one-element array lets the lambda hand the session key to later requests, since
        // captured locals must be effectively final.
        HttpServer.SessionKey[] key = new HttpServer.SessionKey[1];
        HttpResponse r = run(POST, null, (s, rq, rs) -> {
            // A wrong password yields no session, because the domain returns null.
            assertNull(s.createSession(rq, "app", "d.http", "alice", "wrong"));
            key[0] = s.createSession(rq, "app", "d.http", "alice", "pw");
            assertTrue(s.sessionKeyValid(key[0].key()));
            // Arguments are a flat array of name/value pairs. The request body becomes the service
            // input and the service output becomes the response content, which is why the response
            // holds "x-ABC".
            XmlDoc.Element res = s.execute(key[0], "test.http.upper", new String[] { "prefix", "x-" }, rq, rs);
            assertEquals("alice", res.value("user"));
        });
        assertEquals("x-ABC", HttpTestModule.content(r));
        assertEquals("text/plain", r.contentType());

        // In the session: execute with an element, session data, confirmIdentity, the wallet.
        r = run(POST, key[0].key(), (s, rq, rs) -> {
            XmlDoc.Element args = new XmlDoc.Element("args");
            args.add("prefix", "y-");
            s.execute("test.http.upper", args, rq, rs);
            s.storeSessionData("k", 7);
            assertEquals(7, s.sessionData("k"));
            // removeSessionData returns the value it removed.
            assertEquals(7, s.removeSessionData("k"));
            s.storeSessionData("k", 8);
            // clearSessionData drops every stored entry, including the 8 just stored.
            s.clearSessionData();
            assertNull(s.sessionData("k"));
            // Without a key, the password is checked for the request's own session user. With a
            // key, it is checked for that session.
            assertTrue(s.confirmIdentity("pw"));
            assertFalse(s.confirmIdentity("nope"));
            assertFalse(s.confirmIdentity(key[0], "nope"));
            assertTrue(s.confirmIdentity(key[0], "pw"));
            // Credentials are looked up by scheme, host and port together, so the same host on
            // port 8443 has none.
            arc.mf.modules.http.auth.UserWalletHttpHostAuthenticator.store("https", "example.org", 443, "al", "secret");
            PasswordAuthentication pa = UserWalletHttpHostAuthenticator.authenticationFor("https", "example.org", 443);
            assertEquals("al:secret", pa.getUserName() + ":" + new String(pa.getPassword()));
            assertNull(UserWalletHttpHostAuthenticator.authenticationFor("https", "example.org", 8443));
        });
        assertEquals("y-ABC", HttpTestModule.content(r));
        // This request has no session id. Destroying the key invalidates it, and executing with it
        // afterwards fails with "is not valid".
        run(POST, null, (s, rq, rs) -> {
            s.destroySession(key[0]);
            assertFalse(s.sessionKeyValid(key[0].key()));
            Throwable t = assertThrows(Throwable.class,
                    () -> s.execute(key[0], "test.http.upper", new String[] { "prefix", "z-" }, rq, rs));
            assertTrue(t.getMessage().contains("is not valid"), t.getMessage());
        });
    }

    @Test
    void tokensAndSignatures() throws Throwable {
        byte[] secret = "secret".getBytes(StandardCharsets.UTF_8);
        XmlDoc.Element args = new XmlDoc.Element("args");
        args.add("arg", "granted");
        // This token is bound to the whoami service with arg "granted". The plain token below has
        // no service.
        String token = Identity.create(new IdentityContext(secret, "d.http", "alice", new IdentityService("test.http.whoami", args)));
        String plain = Identity.create(new IdentityContext(secret, "d.http", "alice", null));
        byte[] ref = "ref".getBytes(StandardCharsets.UTF_8);
        // Signs the bytes "ref" with HMAC_SHA256 using the token's identity context. The first
        // session below must present this signature over the same bytes.
        byte[] sig = new PluginIdentityContext(Identity.context(token)).generateNewAuthSignature(null, null, ref, "HMAC_SHA256");
        run("GET /app HTTP/1.1\r\n\r\n", null, (s, rq, rs) -> {
            // Runs the token's bound service as alice with its bound arguments. A token without a
            // service, or one not recognised, gives null.
            XmlDoc.Element res = s.executeToken(token, "app", rq, null);
            assertEquals("alice granted", res.value("user") + " " + res.value("arg"));
            assertNull(s.executeToken(plain, "app", rq, null));
            assertNull(s.executeToken("unknown", "app", rq, null));
            // A signature over the same reference bytes opens a valid session. The same signature
            // over other bytes is refused with null.
            HttpServer.SessionKey k = s.createSessionFromTokenAndSignature(rq, "app", token,
                    new PluginIdentitySignatureBridge(new PluginIdentitySignature(ref, sig, "HMAC_SHA256", null)));
            assertTrue(s.sessionKeyValid(k.key()));
            s.destroySession(k);
            assertNull(s.createSessionFromTokenAndSignature(rq, "app", token,
                    new PluginIdentitySignatureBridge(new PluginIdentitySignature("other".getBytes(), sig, "HMAC_SHA256", null))));
            // A plain token alone is enough to open a session, while an unrecognised token is not.
            assertNotNull(s.createSessionFromToken(rq, "app", plain));
            assertNull(s.createSessionFromToken(rq, "app", "unknown"));
        });
    }

    @Test
    void assetsTransformedProcessedAndRead() throws Throwable {
        // A namespace unique to each run keeps these assets from colliding with ones left by
        // earlier runs.
        String nsPath = "www-" + System.nanoTime();
        Namespace ns = new Namespace(nsPath);
        String xsl = "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>"
                + "<xsl:output method='text'/><xsl:template match='/items'>n=<xsl:value-of select='count(item)'/></xsl:template>"
                + "</xsl:stylesheet>";
        Asset.create(ns, "items.xsl", xsl.getBytes(StandardCharsets.UTF_8));
        Namespace other = new Namespace(nsPath + "-other");
        // The same stylesheet name in another namespace, with output changed to "m=", shows that
        // each server resolves names in its own namespace.
        Asset.create(other, "items.xsl", xsl.replace(">n=", ">m=").getBytes(StandardCharsets.UTF_8));
        Asset page = Asset.create(ns, "page.html", "<h1>${title}</h1>${missing}<p>${note}</p>".getBytes(StandardCharsets.UTF_8));
        HttpServer s = new HttpServer();
        s.setNamespace(ns);
        XmlDoc.Element items = new XmlDoc.Element("items");
        items.add("item", "a");
        items.add("item", "b");
        // The stylesheet counts item children, and two items give "n=2".
        assertEquals("n=2", s.transform(items, "items.xsl"));
        HttpServer o = new HttpServer();
        o.setNamespace(other);
        assertEquals("m=2", o.transform(items, "items.xsl"));
        // A stylesheet name not found in the namespace raises an XSL parse error.
        assertThrows(XmlDoc.ExXslParseError.class, () -> s.transform("<items/>", "none.xsl"));
        // Given pairs fill their placeholders. A pair with a null value and a placeholder with no
        // pair both become empty text: title gives Home, while missing and note give nothing.
        assertEquals("<h1>Home</h1><p></p>", s.processTemplate("page.html", new String[] { "title", "Home", "note", null }));
        // Reading content directly returns the template text unprocessed.
        assertEquals("<h1>${title}</h1>${missing}<p>${note}</p>", s.assetContentAsString(page.id()));
        // A "/namespace/name" path finds the same asset without a namespace having been set on the
        // server.
        assertEquals(s.assetContentAsString(page.id()), new HttpServer().assetContentAsString("/" + nsPath + "/page.html"));
        // An asset created with null content reads back as null.
        assertNull(s.assetContentAsString(Asset.create(ns, "empty", null).id()));
    }
}
