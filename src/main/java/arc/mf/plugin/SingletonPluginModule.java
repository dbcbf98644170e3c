/*
 * Describes a plugin module with a single activate() callback that may throw.
 */
package arc.mf.plugin;

public interface SingletonPluginModule extends PluginModule {

    public void activate() throws Throwable;
}
