/*
 * Checks a plugin servlet run by the host on raw HTTP text. The body must see parsed method,
 * variables, headers, cookies, host, port and data, and its status, content, headers, cookies and
 * redirect must come back in the response. It also checks MVC route wrapping and CRLF line endings
 * on the output stream.
 */
package arc.mf.plugin.http;

import static org.junit.jupiter.api.Assertions.*;

import arc.mf.modules.plugin.PluginServiceExecutor;
import arc.mf.plugin.dtype.StringType;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.Test;

class HttpServletTest {

    @Test
    void servletRunByHostOnParsedRequest() throws Throwable {
        HttpServletArguments args = new HttpServletArguments();
        // "name" is declared as a string argument. A request without it is rejected by the host
        // with a message naming it, as the last request shows.
        args.add("name", StringType.DEFAULT, "a name", 1);
        HttpTestModule m = HttpTestModule.load(new HttpTestModule.Servlet("test.echo", args, (s, rq, rs) -> {
            String body = null;
            if (rq.hasData()) {
                HttpDataStream ds = rq.nextDataStream();
                // The first data stream's type and length come from Content-Type and
                // Content-Length.
                body = ds.type() + "," + ds.length() + "," + new String(ds.readAllBytes(), StandardCharsets.UTF_8);
            }
            rs.setStatus(HttpResponse.STATUS_CREATED);
            // Joining many accessor results with "|" lets one string check them all. The empty
            // "empty=" value falls back to the default "none", and a second nextDataStream after
            // the body has been read is null.
            rs.setContent(rq.method() + "|" + rq.variableValue("name") + "|" + rq.variableValue("empty", "none") + "|"
                    + rq.headerField("x-test") + "|" + rq.cookieValue("c") + "|" + rq.host() + ":" + rq.port() + "|"
                    + rq.isAForm() + "|" + body + "|" + rq.nextDataStream(), "text/plain");
            rs.setHeaderField("X-Seen", rq.url());
            rs.setCookieValue("seen", "yes");
            // A redirect happens only when "go" is given, as in the form request below.
            if (rq.variableValue("go") != null) {
                rs.redirectTo(rq.variableValue("go"));
            }
        }));
        try {
            // Query values are percent-decoded as UTF-8, so %C3%BC becomes ü. The Host header
            // supplies both host and port.
            HttpResponse r = HttpTestModule.run("test.echo", "PUT /echo?name=J%C3%BCrgen&empty= HTTP/1.1\r\n"
                    + "Host: 127.0.0.1:8080\r\nX-Test: yes\r\nCookie: a=1; c=blue\r\nContent-Type: text/plain\r\n"
                    + "Content-Length: 5\r\n\r\nhello", null);
            assertEquals(201, r.statusCode());
            assertEquals("PUT|Jürgen|none|yes|blue|127.0.0.1:8080|false|text/plain,5,hello|null", HttpTestModule.content(r));
            // The host appends charset=UTF-8 to the declared content type.
            assertEquals("text/plain;charset=UTF-8", r.contentType());
            // The X-Seen header carries the URL with its query still percent-encoded.
            assertArrayEquals(new String[] { "X-Seen", "/echo?name=J%C3%BCrgen&empty=" }, (String[]) r.headerFields().iterator().next());
            assertArrayEquals(new String[] { "seen", "yes" }, (String[]) r.cookies().iterator().next());

            // A form's variables come from its body, which is then no data stream.
            r = HttpTestModule.run("test.echo", "POST /echo HTTP/1.1\r\nHost: h\r\n"
                    + "Content-Type: application/x-www-form-urlencoded\r\nContent-Length: 21\r\n\r\nname=a+b&go=%2Fhome&x", null);
            // The redirect sets status 303. Its Location header follows X-Seen, as the second
            // header field.
            assertEquals(303, r.statusCode());
            // The 21-byte body decodes "+" to a space and %2F to "/". With no port in the Host
            // header, 80 is reported, and the form body leaves no data stream.
            assertTrue(HttpTestModule.content(r).startsWith("POST|a b|none|null|null|h:80|true|null|"));
            assertArrayEquals(new String[] { "Location", "/home" }, ((List<String[]>) r.headerFields()).get(1));

            // Without the required "name" the request fails instead of running the body.
            Exception e = assertThrows(Exception.class, () -> HttpTestModule.run("test.echo", "GET / HTTP/1.1\r\n\r\n", null));
            assertTrue(e.getMessage().contains("'name'"));
        } finally {
            PluginServiceExecutor.INSTANCE.unload(m);
        }
    }

    @Test
    void routeAndParams() throws Throwable {
        // {view=full} declares a parameter with default "full", while {id} has none.
        Route r = new Route(new arc.mf.modules.http.mvc.Route("show", "/items/{id}/{view=full}", "items", "show", false));
        assertEquals("/items/{id}/{view=full}", r.route());
        assertEquals("items.show", r.controller() + "." + r.action());
        List<RouteParam> ps = r.params();
        assertEquals(2, ps.size());
        assertEquals("id", ps.get(0).name());
        assertNull(ps.get(0).defaultValue());
        assertEquals("full", ps.get(1).defaultValue());
        r.setOriginalUri("/items/7");
        // setOriginalUri stores the URI on the wrapped host route, so a new wrapper over the same
        // route sees it.
        assertEquals("/items/7", new Route(r._route).originalUri());
        // A route with no placeholders gives null, not an empty list.
        assertNull(new Route(new arc.mf.modules.http.mvc.Route("home", "/", "home", "index", true)).params());
    }

    @Test
    void outputStreamEndsLinesWithCrLf() throws Throwable {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        HttpOutputStream os = new HttpOutputStream(bos);
        os.writeLine("HTTP/1.1 200 OK");
        os.writeLine("");
        os.flush();
        // writeLine ends each line with CRLF, so an empty line adds a bare CRLF, which is how an
        // HTTP header block ends.
        assertEquals("HTTP/1.1 200 OK\r\n\r\n", bos.toString(StandardCharsets.ISO_8859_1));
    }
}
