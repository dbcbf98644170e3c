/*
 * Plugin module that supplies a collection of function factories.
 */
package arc.mf.plugin.function.interfaces;

import arc.mf.plugin.PluginModule;

import java.util.Collection;

public interface FunctionPluginModule extends PluginModule {
	public Collection<PluginFunctionFactory> functions();
}
