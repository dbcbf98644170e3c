/*
 * A unit of evaluation that returns any Object and may throw.
 */
package arc.mf.plugin.function.interfaces;

public interface PluginFunction {

	Object execute() throws Throwable;
}
