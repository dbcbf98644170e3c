package arc.parameter;

/**
 * Marks a class that takes its parameters as a ParameterSet.
 */
public interface HasParameterSetDefinition {
}
