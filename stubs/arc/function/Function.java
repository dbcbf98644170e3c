// Stand-in for the server's compiled expression function.
package arc.function;

/**
 * A compiled function call or literal of an expression.
 */
public interface Function {

    /**
     * Evaluates the function and returns its value.
     */
    public Object execute() throws Throwable;

}
