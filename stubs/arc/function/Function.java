// Stand-in for the server's compiled expression function.
package arc.function;

import arc.mf.plugin.function.interfaces.PluginFunction;

/**
 * A compiled function call or literal of an expression; it runs as a plugin function does, so it
 * can be the argument of one.
 */
public interface Function extends PluginFunction {

}
