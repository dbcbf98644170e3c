// Stand-in for the server's network layer: a started autonomous network service.
package arc.mf.network;

/**
 * A started autonomous network service, kept by the host to describe and stop it.
 */
public interface AutonomousNetworkInstance<T extends NetworkServiceConfiguration> {

    /**
     * The configuration the service runs with.
     */
    public AutonomousNetworkConfiguration<T> configuration();

    /**
     * Stops the service, closing what it opened.
     */
    public void stop() throws Throwable;
}
