/*
 * Checks that function expressions run against functions from loaded modules. A test module
 * supplies concat, upper and add through factories that check argument counts. The expression
 * compiler must then evaluate nested calls, return null for a blank expression, and report unknown
 * names or wrong argument counts. Once the module is unloaded, its functions are no longer found.
 */
package arc.mf.plugin.function;

import arc.mf.modules.plugin.PluginServiceExecutor;
import arc.mf.plugin.ConfigurationResolver;
import arc.mf.plugin.PluginService;
import arc.mf.plugin.function.interfaces.FunctionPluginModule;
import arc.mf.plugin.function.interfaces.PluginFunction;
import arc.mf.plugin.function.interfaces.PluginFunctionFactory;
import org.junit.jupiter.api.Test;

import java.util.Collection;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class PluginFunctionCompilerTest {

    /**
     * The factory wraps the compiled arguments in an anonymous named function whose execute runs
     * the body on itself. The argument count is checked when the function is created, so a bad
     * count fails before any body runs.
     */
    private static PluginFunctionFactory factory(String name, int min, int max,
            java.util.function.Function<PluginNamedFunction, Object> body) {
        return new PluginFunctionFactory() {
            public String name() {
                return name;
            }

            public String description() {
                return name;
            }

            public PluginFunction create(List<PluginFunction> args) throws Throwable {
                PluginNamedFunction f = new PluginNamedFunction(name, args) {
                    public Object execute() {
                        return body.apply(this);
                    }
                };
                f.checkNumberOfArgs(min, max);
                return f;
            }
        };
    }

    /**
     * argument() can throw Throwable, which the java.util.function.Function bodies cannot declare.
     * It is therefore rethrown wrapped in a RuntimeException.
     */
    private static Object arg(PluginNamedFunction f, int i) {
        try {
            return f.argument(i);
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
    }

    /**
     * concat (one or more arguments), upper (one) and add (two numbers).
     */
    static class TextModule implements FunctionPluginModule {
        public String version() {
            return "1";
        }

        public String vendor() {
            return "test";
        }

        public String description() {
            return "text functions";
        }

        public void initialize(ConfigurationResolver cr) {
        }

        public Collection<PluginService> services() {
            return null;
        }

        public void shutdown(ConfigurationResolver cr) {
        }

        public Collection<PluginFunctionFactory> functions() {
            // concat takes one to nine arguments and appends the string form of each. add sums two
            // numbers as doubles, so add(1, 2.5) gives 3.5.
            return List.of(factory("concat", 1, 9, f -> {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < f.numberOfArgs(); i++) {
                    sb.append(arg(f, i));
                }
                return sb.toString();
            }), factory("upper", 1, 1, f -> arg(f, 0).toString().toUpperCase()),
                    factory("add", 2, 2, f -> ((Number) arg(f, 0)).doubleValue() + ((Number) arg(f, 1)).doubleValue()));
        }
    }

    @Test
    void executesNestedCallsOfLoadedModuleFunctions() throws Throwable {
        TextModule m = new TextModule();
        // Loading the module makes its function factories visible to the compiler until it is
        // unloaded.
        PluginServiceExecutor.INSTANCE.load(m);
        try {
            // upper('ab') gives "AB", the double-quoted "-" passes through, and add gives 3.5, so
            // concat yields "AB-3.5". Single and double quotes both delimit strings.
            assertEquals("AB-3.5", PluginFunctionCompiler.execute("concat(upper('ab'), \"-\", add(1, 2.5))"));
            // A blank expression evaluates to null rather than failing.
            assertNull(PluginFunctionCompiler.execute("  "));

            // The error for an unknown function mentions its name.
            Throwable unknown = assertThrows(Throwable.class, () -> PluginFunctionCompiler.execute("lower('A')"));
            assertTrue(unknown.getMessage().contains("lower"));

            // The inner add(1) fails its two-argument check, so the error names add rather than
            // the outer concat.
            Throwable count = assertThrows(PluginNamedFunction.InvalidNumberOfArguments.class,
                    () -> PluginFunctionCompiler.execute("concat('a', add(1))"));
            assertEquals("add: invalid number of arguments, expected 2, found: 1", count.getMessage());
            // concat() fails because its minimum is one argument.
            assertThrows(PluginNamedFunction.InvalidNumberOfArguments.class,
                    () -> PluginFunctionCompiler.execute("concat()"));
        } finally {
            // Unloading in finally keeps the module from staying loaded after a failed assertion.
            PluginServiceExecutor.INSTANCE.unload(m);
        }
        // After unloading, upper is no longer known.
        assertThrows(Throwable.class, () -> PluginFunctionCompiler.execute("upper('a')"));
    }

}
