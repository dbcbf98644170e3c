package arc.mf.plugin;

import java.util.Collection;

/**
 * Plugin module whose services are supplied through the collection returned by services().
 */
public interface ServicePluginModule extends PluginModule {

    /**
     * An initially empty collection. Plugin developers can fill in the
     * collection before the module is given to MediaFlux to register.
     */
    @Override
    public Collection<PluginService> services();

}
