package arc.mf.plugin;

/**
 * Keyed string configuration handed to a PluginModule on initialize and shutdown.
 */
public interface ConfigurationResolver {
    /**
     * Named configuration values.
     */
    public String configurationValue(String key) throws Throwable;

    /**
     * Set the value of given configuration value and persist it.
     */
    public void setConfigurationValue(String key, String value) throws Throwable;
}
