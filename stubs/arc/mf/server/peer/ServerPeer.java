// Stand-in for the server's peer connections: this server has no peers, so no call comes from
// one.
package arc.mf.server.peer;

public class ServerPeer {

    public static boolean callerIsAPeer() {
        return false;
    }

    /**
     * The route of the calling peer; null, as no call comes from a peer.
     */
    public static String callerRoute() {
        return null;
    }
}
