// Stand-in for the server's template preprocessor: the source of a template's variables.
package arc.preprocessor;

/**
 * Gives the values of a template's variables.
 */
public interface VariableResolver {

    /**
     * True if the variable has a value.
     */
    boolean isSet(String name);

    /**
     * The value of the variable, or null if not known.
     */
    String variable(String name);
}
