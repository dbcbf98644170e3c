// Stand-in for the server's expression compiler: reads nested function calls whose arguments are
// calls or number and quoted string literals, and resolves the names in a registry. Not a language.
package arc.function.parser;

import arc.function.Function;
import arc.function.FunctionRegistry;

import java.util.ArrayList;
import java.util.List;

/**
 * Compiles expressions such as {@code concat(upper('a'), 12, 1.5)}.
 */
public class FunctionCompiler {

    private String _expr;
    private int _pos;
    private FunctionRegistry _registry;

    private FunctionCompiler(String expr, FunctionRegistry registry) {
        _expr = expr;
        _registry = registry;
    }

    /**
     * Compiles the expression, resolving its function names in the registry. A null or empty
     * expression gives null; an unknown name or a syntax error is refused.
     */
    public static Function parse(String expr, FunctionRegistry registry) throws Throwable {
        if (expr == null || expr.trim().isEmpty()) {
            return null;
        }
        FunctionCompiler c = new FunctionCompiler(expr, registry);
        Function f = c.expression();
        if (c.next() != 0) {
            throw c.error("unexpected '" + c.next() + "'");
        }
        return f;
    }

    private Function expression() throws Throwable {
        char ch = next();
        int start = _pos;
        if (ch == '\'' || ch == '"') {
            int end = _expr.indexOf(ch, start + 1);
            if (end == -1) {
                throw error("unterminated string");
            }
            _pos = end + 1;
            return new Literal(_expr.substring(start + 1, end), _expr.substring(start, _pos));
        }
        if (Character.isDigit(ch) || ch == '-' || ch == '+' || ch == '.') {
            while (_pos < _expr.length() && "0123456789.eE+-".indexOf(_expr.charAt(_pos)) != -1) {
                _pos++;
            }
            String n = _expr.substring(start, _pos);
            try {
                boolean real = n.contains(".") || n.contains("e") || n.contains("E");
                return new Literal(real ? (Object) Double.valueOf(n) : (Object) Long.valueOf(n), n);
            } catch (NumberFormatException e) {
                _pos = start;
                throw error("invalid number '" + n + "'");
            }
        }
        while (_pos < _expr.length() && (Character.isLetterOrDigit(_expr.charAt(_pos))
                || "_.:-".indexOf(_expr.charAt(_pos)) != -1)) {
            _pos++;
        }
        String name = _expr.substring(start, _pos);
        if (name.isEmpty()) {
            throw error(ch == 0 ? "expression expected" : "unexpected '" + ch + "'");
        }
        if (next() != '(') {
            throw error("'(' expected after " + name);
        }
        _pos++;
        List<Function> args = new ArrayList<Function>();
        if (next() == ')') {
            _pos++;
        } else {
            while (true) {
                args.add(expression());
                char sep = next();
                _pos++;
                if (sep == ')') {
                    break;
                }
                if (sep != ',') {
                    _pos--;
                    throw error("',' or ')' expected");
                }
            }
        }
        Function f = _registry.function(name, args);
        if (f == null) {
            throw new Exception("Unknown function: " + name);
        }
        return f;
    }

    /**
     * Skips white space, returning the next character, or 0 at the end.
     */
    private char next() {
        while (_pos < _expr.length() && Character.isWhitespace(_expr.charAt(_pos))) {
            _pos++;
        }
        return _pos < _expr.length() ? _expr.charAt(_pos) : 0;
    }

    private Exception error(String msg) {
        return new Exception("Expression '" + _expr + "', at " + _pos + ": " + msg);
    }

    /**
     * A number or string literal.
     */
    private static class Literal implements Function {
        private Object _value;
        private String _text;

        Literal(Object value, String text) {
            _value = value;
            _text = text;
        }

        @Override
        public Object execute() {
            return _value;
        }

        @Override
        public String toString() {
            return _text;
        }
    }

}
