/*
 * Base type for plugin servlets: each subclass supplies a name, a description and declared
 * arguments, and an execute method that receives the HttpServer facade with the request and
 * response. ExNotFound builds the message for an unknown servlet name.
 */
package arc.mf.plugin.http;

import arc.exception.NotFoundException;
import arc.mf.plugin.PluginTask;

public abstract class HttpServlet extends PluginTask {

    public abstract String name();

    public abstract String description();

    public abstract HttpServletArguments arguments();

    public abstract void execute(HttpServer server, HttpRequest request, HttpResponse response) throws Throwable;

    public static class ExNotFound extends NotFoundException {

        public ExNotFound(String name) {
            super("HTTP Servlet named '" + name + "' not found.");
        }
    }

}
