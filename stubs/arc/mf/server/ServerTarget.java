// Stand-in for the server's routing of service calls to servers. This server has no peers, so
// only a route to itself (no route, or its own uuid) can be served.
package arc.mf.server;

import arc.mf.plugin.ServerRoute;

public class ServerTarget {

    private String _route;
    private int _mode;

    /**
     * A target of this server with the given execute mode.
     */
    public ServerTarget(int executeMode) {
        _route = null;
        _mode = executeMode;
    }

    private ServerTarget(String route) {
        _route = route;
        _mode = ServerRoute.EXECUTE_LOCAL;
    }

    /**
     * A target from a route: server uuids separated by '.'. An empty route is this server.
     */
    public static ServerTarget createServerTarget(String route) throws Throwable {
        if (route != null && route.trim().length() == 0) {
            route = null;
        }
        return new ServerTarget(route);
    }

    /**
     * The route, or this server's uuid when there is none.
     */
    public Object target() {
        return _route == null ? String.valueOf(Server.uuid()) : _route;
    }

    public int executeMode() {
        return _mode;
    }

    /**
     * True when the target is this server.
     */
    public boolean local() {
        return _route == null || _route.equals(String.valueOf(Server.uuid()));
    }
}
