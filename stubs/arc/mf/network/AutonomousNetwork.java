// Stand-in for the server's network layer: a network service that listens by itself.
package arc.mf.network;

/**
 * A network service that opens and serves its own listener when started.
 */
public interface AutonomousNetwork<T extends NetworkServiceConfiguration> {

    /**
     * Starts the service with the given configuration.
     */
    public AutonomousNetworkInstance<T> start(AutonomousNetworkConfiguration<T> cfg) throws Throwable;
}
