/*
 * Wraps another PluginFunction and delegates execute and toString to it; a null wrapped function
 * makes both throw NullPointerException.
 */
package arc.mf.plugin.function;

import arc.mf.plugin.function.interfaces.PluginFunction;

public class PluginFunctionArgument implements PluginFunction {
    private PluginFunction _arg;

    public PluginFunctionArgument(PluginFunction arg) {
        _arg = arg;
    }

    public Object execute() throws Throwable {
        return _arg.execute();
    }

    public String toString() {
        return _arg.toString();
    }

}
