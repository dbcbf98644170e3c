/*
 * Compiles an expression string with FunctionCompiler against the global function registry and
 * runs it at once. An optional XML element is installed in XElementContext while the expression
 * runs, and the context is cleared both before and after.
 */
package arc.mf.plugin.function;

import arc.function.CompoundFunctionRegistry;
import arc.function.Function;
import arc.function.FunctionRegistry;
import arc.function.GlobalFunctionRegistry;
import arc.function.XElementContext;
import arc.function.parser.FunctionCompiler;
import arc.xml.XmlDoc;

public class PluginFunctionCompiler {
    public static Object execute(String expression) throws Throwable {
        return execute(expression, null);
    }

    public static Object execute(String expression, XmlDoc.Element e)
            throws Throwable {
        // Clearing when e is null drops any element left set, so the expression runs with no
        // element.
        if (e == null) {
            XElementContext.clear();
        } else {
            XElementContext.set(new XElementContext(e));
        }
        try {
            Function function = parse(expression);
            // A null parse result returns null rather than raising an error.
            if (function == null) {
                return null;
            }
            return function.execute();
        } finally {
            XElementContext.clear();
        }
    }

    private static Function parse(String expr) throws Throwable {
        return FunctionCompiler.parse(expr, GlobalFunctionRegistry.registry());
    }

    private static Function parse(String expr, FunctionRegistry customRegistry)
            throws Throwable {
        return FunctionCompiler.parse(expr, new CompoundFunctionRegistry(
                new FunctionRegistry[] {customRegistry,
                        GlobalFunctionRegistry.registry() }));
    }

}
