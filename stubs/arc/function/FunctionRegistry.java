// Stand-in for the server's registry of expression functions.
package arc.function;

import java.util.List;

/**
 * Resolves function names of an expression.
 */
public interface FunctionRegistry {

    /**
     * The named function over the given arguments, or null if this registry does not know the
     * name.
     */
    public Function function(String name, List<Function> args) throws Throwable;

}
