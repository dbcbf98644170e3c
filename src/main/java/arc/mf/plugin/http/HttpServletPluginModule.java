/*
 * Plugin module type that supplies its servlets through servlets().
 */
package arc.mf.plugin.http;

import arc.mf.plugin.PluginModule;

import java.util.Collection;

public interface HttpServletPluginModule extends PluginModule {

    public Collection servlets();
}
