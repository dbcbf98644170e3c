/*
 * Provides a test plugin module whose servlets hand each request to a caller-supplied Body, plus
 * helpers that drive a servlet through the host and read its reply. load builds the module with
 * its servlet list and only then registers it with the plugin executor, so the host finds the
 * servlets when it asks for them. run turns raw HTTP request text into a host request and
 * dispatches it by servlet name from the loopback address. content turns a response body back into
 * a UTF-8 string for assertions.
 */
package arc.mf.plugin.http;

import arc.mf.modules.http.HttpServletRegistry;
import arc.mf.modules.plugin.PluginServiceExecutor;
import arc.mf.plugin.ServiceTestModule;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.List;

/**
 * A servlet module for tests, loaded into the host; its servlets run the given bodies.
 */
public class HttpTestModule extends ServiceTestModule implements HttpServletPluginModule {

    /**
     * The code a Servlet runs for each request; whatever it throws propagates out of
     * Servlet.execute unchanged.
     */
    public interface Body {
        void execute(HttpServer server, HttpRequest request, HttpResponse response) throws Throwable;
    }

    public static class Servlet extends HttpServlet {
        private String _name;
        private HttpServletArguments _args;
        private Body _body;

        public Servlet(String name, HttpServletArguments args, Body body) {
            _name = name;
            _args = args;
            _body = body;
        }

        public String name() {
            return _name;
        }

        /**
         * The description is the name as well, so a servlet has no separate description text.
         */
        public String description() {
            return _name;
        }

        public HttpServletArguments arguments() {
            return _args;
        }

        public void execute(HttpServer server, HttpRequest request, HttpResponse response) throws Throwable {
            _body.execute(server, request, response);
        }
    }

    private List<Servlet> _servlets;

    public static HttpTestModule load(Servlet... servlets) throws Throwable {
        HttpTestModule m = new HttpTestModule();
        // The list must be set before the module is loaded, because loading is when the host reads
        // servlets(); List.of also rejects a null servlet.
        m._servlets = List.of(servlets);
        PluginServiceExecutor.INSTANCE.load(m);
        return m;
    }

    /**
     * Runs the servlet by the host on the request text from 127.0.0.1, in the session (may be null).
     */
    public static HttpResponse run(String servlet, String http, String sid) throws Throwable {
        arc.http.HttpRequest r = new arc.http.HttpRequest(new ByteArrayInputStream(http.getBytes(StandardCharsets.UTF_8)));
        return HttpServletRegistry.execute(servlet, r, InetAddress.getLoopbackAddress(), false, sid);
    }

    public static String content(HttpResponse r) throws Throwable {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // The response content is generated into an in-memory buffer and then decoded as UTF-8, so
        // only text bodies read back faithfully.
        r.contentWithCheckSum(0).generator().generate(os, null);
        return os.toString(StandardCharsets.UTF_8);
    }

    /**
     * Returns the raw list set by load, or null for a module built without load.
     */
    public Collection servlets() {
        return _servlets;
    }
}
