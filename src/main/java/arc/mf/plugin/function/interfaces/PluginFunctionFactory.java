/*
 * Names and describes a function and builds instances of it from parsed argument functions.
 */
package arc.mf.plugin.function.interfaces;

import java.util.List;

public interface PluginFunctionFactory {
	
	public String name();
	
	public String description();
	
	public PluginFunction create(List<PluginFunction> args) throws Throwable;

}
