/*
 * Starts a plugin network service from a configuration and returns a handle for reading its
 * configuration and stopping it.
 */
package arc.mf.plugin.network;

public interface PluginNetworkService<T extends PluginNetworkServiceArguments> {

    public PluginNetworkServiceInstance<T> start(final PluginNetworkServiceConfiguration<T> config) throws Throwable;
    
}
