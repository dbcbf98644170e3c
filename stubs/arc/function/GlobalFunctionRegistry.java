// Stand-in for the server's global function registry: the functions of the loaded plugin modules,
// kept in memory by name and made by the modules' function factories.
package arc.function;

import arc.mf.plugin.function.interfaces.FunctionPluginModule;
import arc.mf.plugin.function.interfaces.PluginFunction;
import arc.mf.plugin.function.interfaces.PluginFunctionFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The functions every expression can call.
 */
public class GlobalFunctionRegistry implements FunctionRegistry {

    private static final GlobalFunctionRegistry _registry = new GlobalFunctionRegistry();

    private final Map<String, PluginFunctionFactory> _factories = new HashMap<String, PluginFunctionFactory>();
    private final Map<String, FunctionPluginModule> _modules = new HashMap<String, FunctionPluginModule>();

    public static FunctionRegistry registry() {
        return _registry;
    }

    /**
     * Adds the functions of a loaded module, replacing any of the same name.
     */
    public static void add(FunctionPluginModule module) {
        synchronized (_registry) {
            for (PluginFunctionFactory f : module.functions()) {
                _registry._factories.put(f.name(), f);
                _registry._modules.put(f.name(), module);
            }
        }
    }

    /**
     * Removes the functions that the given module added.
     */
    public static void remove(FunctionPluginModule module) {
        synchronized (_registry) {
            _registry._factories.keySet().removeIf(n -> _registry._modules.get(n) == module);
            _registry._modules.values().removeIf(m -> m == module);
        }
    }

    @Override
    public Function function(String name, List<Function> args) throws Throwable {
        PluginFunctionFactory f;
        synchronized (this) {
            f = _factories.get(name);
        }
        if (f == null) {
            return null;
        }
        return new Call(f.create(new ArrayList<PluginFunction>(args)));
    }

    /**
     * A plugin function as an expression function.
     */
    private static class Call implements Function {
        private final PluginFunction _f;

        Call(PluginFunction f) {
            _f = f;
        }

        @Override
        public Object execute() throws Throwable {
            return _f.execute();
        }

        @Override
        public String toString() {
            return _f.toString();
        }
    }

}
