// Stand-in for the server's compound function registry: several registries searched in order.
package arc.function;

import java.util.List;

/**
 * Resolves a name in the first of its registries that knows it.
 */
public class CompoundFunctionRegistry implements FunctionRegistry {

    private FunctionRegistry[] _registries;

    public CompoundFunctionRegistry(FunctionRegistry[] registries) {
        _registries = registries;
    }

    @Override
    public Function function(String name, List<Function> args) throws Throwable {
        for (FunctionRegistry r : _registries) {
            Function f = r.function(name, args);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

}
