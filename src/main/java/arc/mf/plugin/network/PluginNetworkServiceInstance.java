/*
 * Handle to a running plugin network service. NetworkServiceBridge reads its configuration and
 * stops the service through it.
 */
package arc.mf.plugin.network;

public interface PluginNetworkServiceInstance<T extends PluginNetworkServiceArguments> {
    
    public PluginNetworkServiceConfiguration<T> configuration();
    public void stop() throws Throwable;

}
