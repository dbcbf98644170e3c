// Stand-in for the server's HTTP servlet host: the servlets of loaded modules, found by name and
// run on a request in the context of the HTTP call (the client's address, a session if given).
package arc.mf.modules.http;

import arc.mf.plugin.http.HttpRequest;
import arc.mf.plugin.http.HttpResponse;
import arc.mf.plugin.http.HttpServer;
import arc.mf.plugin.http.HttpServlet;
import arc.mf.plugin.http.HttpServletArgument;
import arc.mf.plugin.http.HttpServletPluginModule;
import arc.mf.server.Services;
import arc.mf.server.Session;
import arc.mf.server.session.SessionContext;

import java.net.InetAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The host's HTTP servlets.
 */
public class HttpServletRegistry {

    private static final Map<String, HttpServlet> _servlets = new ConcurrentHashMap<String, HttpServlet>();

    /**
     * Registers the servlets of the module under their names.
     */
    public static void add(HttpServletPluginModule module) {
        if (module.servlets() != null) {
            for (Object s : module.servlets()) {
                _servlets.put(((HttpServlet) s).name(), (HttpServlet) s);
            }
        }
    }

    /**
     * Unregisters the servlets of the module.
     */
    public static void remove(HttpServletPluginModule module) {
        if (module.servlets() != null) {
            for (Object s : module.servlets()) {
                _servlets.remove(((HttpServlet) s).name(), s);
            }
        }
    }

    /**
     * Runs the named servlet on the request from the client, in the session with the id (none
     * when null), after checking that the request has the variables its arguments require.
     */
    public static HttpResponse execute(String name, arc.http.HttpRequest r, InetAddress client, boolean encrypted,
            String sid) throws Throwable {
        HttpServlet s = _servlets.get(name);
        if (s == null) {
            throw new HttpServlet.ExNotFound(name);
        }
        HttpRequest request = new HttpRequest(r);
        if (s.arguments() != null) {
            for (Object o : s.arguments().arguments()) {
                HttpServletArgument a = (HttpServletArgument) o;
                if (a.minOccurs() > 0 && request.variableValue(a.name()) == null) {
                    throw new Exception("HTTP servlet '" + name + "': missing argument '" + a.name() + "'");
                }
            }
        }
        SessionContext prev = Session.context();
        Services.Context pctx = Services.setContext(new Services.Context(client, encrypted));
        try {
            if (sid != null) {
                SessionContext ctx = Session.lookupNoActivateNe(sid);
                if (ctx == null) {
                    throw new Exception("Session '" + sid + "' is not valid");
                }
                Session.setContextAndActivate(ctx);
            }
            HttpResponse response = new HttpResponse();
            s.execute(new HttpServer(), request, response);
            return response;
        } finally {
            Session.setContextAndActivate(prev);
            Services.setContext(pctx);
        }
    }
}
