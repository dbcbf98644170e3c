/*
 * Base for named functions whose arguments are themselves PluginFunctions. Subclasses call
 * checkNumberOfArgs to enforce an argument-count range, then argument(i) to evaluate each
 * argument. A null argument list counts as zero arguments, and toString renders the call as
 * name(arg1,arg2).
 */
package arc.mf.plugin.function;

import arc.mf.plugin.function.interfaces.PluginFunction;

import java.util.List;

public abstract class PluginNamedFunction implements PluginFunction {
    private String _name;
    private List<PluginFunction> _args;

    /**
     * Extends Throwable directly, not Exception. For example, function f with min 1, max 2 and 3
     * arguments found gives "f: invalid number of arguments, expected 1..2, found: 3".
     */
    public static class InvalidNumberOfArguments extends Throwable {
        public InvalidNumberOfArguments(String function, int nb, int min,
                int max) {
            super(function + ": invalid number of arguments, expected "
                    + numberOfArgs(min, max) + ", found: " + nb);
        }

        private static String numberOfArgs(int min, int max) {
            if (min == max) {
                return String.valueOf(min);
            }
            return min + ".." + max;
        }
    }

    public PluginNamedFunction(String name, List<PluginFunction> args) {
        _name = name;
        _args = args;
    }

    public String name() {
        return _name;
    }

    public int numberOfArgs() {
        if (_args == null) {
            return 0;
        }
        return _args.size();
    }

    /**
     * Each call executes the argument function again, and nothing is cached. With a null list it
     * throws with index 0 whatever i is.
     */
    public Object argument(int i) throws Throwable {
        if (_args == null) {
            throw new ArrayIndexOutOfBoundsException(0);
        }
        return _args.get(i).execute();
    }

    protected void checkNumberOfArgs(int min, int max) throws Throwable {
        // A range of 0..0 returns at once without counting the arguments.
        if (min == 0 && max == 0) {
            return;
        }
        if (_args == null) {
            throw new InvalidNumberOfArguments(name(), 0, min, max);
        }
        if (_args.size() < min) {
            throw new InvalidNumberOfArguments(name(), _args.size(), min, max);
        }
        if (_args.size() > max) {
            throw new InvalidNumberOfArguments(name(), _args.size(), min, max);
        }
    }

    public String toString() {
        if (_args == null) {
            return name() + "()";
        }
        String s = name() + "(";
        for (int i = 0; i < _args.size(); i++) {
            if (i > 0) {
                s = s + ",";
            }
            s = s + _args.get(i).toString();
        }
        s = s + ")";
        return s;
    }
}
