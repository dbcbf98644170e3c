package arc.mf.plugin;

import java.util.Collection;

/**
 * A module is initialized with a ConfigurationResolver, then exposes its services.
 */
public interface PluginModule {

    /**
     * The version of the plugin.
     */
    public String version();

    /**
     * The plugin vendor.
     */
    public String vendor();

    /**
     * The plugin description.
     */
    public String description();

    /**
     * Initialize the plugin module.
     * 
     * @param cr
     *            Access to service configuration, etc.
     */
    public void initialize(ConfigurationResolver cr) throws Throwable;

    /**
     * List the services exposed by the plugin.
     */
    public Collection<PluginService> services();

    /**
     * Counterpart of initialize. The resolver allows configuration to be read or persisted during
     * shutdown.
     */
    public void shutdown(ConfigurationResolver cr) throws Throwable;
}
