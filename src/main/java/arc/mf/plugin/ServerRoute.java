package arc.mf.plugin;

import arc.mf.server.ServerTarget;

/**
 * Wraps a ServerTarget built either from a route string or from an execute mode. The mode
 * constants carry the same values as those in PluginService.
 */
public class ServerRoute {

    /**
     * Non-distributed service. Will execute the service locally first and then
     * if it cannot find any, it forwards the calls to the peers.
     */
    public static final int EXECUTE_LOCAL = 1;

    /**
     * Distributed service. Iterates through peers and calls the service. The
     * iteration stops when the service is successfully executed on one peer.
     */
    public static final int EXECUTE_DISTRIBUTED_FIRST = 2;

    /**
     * Distributed service. The service is called on every peer.
     */
    public static final int EXECUTE_DISTRIBUTED_ALL = 3;

    private ServerTarget _target;

    public ServerRoute(String route) throws Throwable {

        // The route string is parsed by ServerTarget.createServerTarget, which may throw.
        _target = ServerTarget.createServerTarget(route);
    }

    public ServerRoute(int emode) {

        _target = new ServerTarget(emode);
    }

    public String target() {

        return _target.target().toString();
    }

    public int executeMode() {

        return _target.executeMode();
    }

    public ServerTarget serverTarget() {

        return _target;
    }
}
