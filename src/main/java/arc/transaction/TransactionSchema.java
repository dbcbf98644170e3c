package arc.transaction;

/**
 * A named schema that the current thread's transactions work in.
 */
public class TransactionSchema {

    private static ThreadLocal<TransactionSchema> ACTIVE = new ThreadLocal<TransactionSchema>();

    private String _name;

    public TransactionSchema(String name) {
        _name = name;
    }

    public String name() {
        return _name;
    }

    /**
     * The current thread's active schema, or null.
     */
    public static TransactionSchema schema() {
        return ACTIVE.get();
    }

    /**
     * Makes the given schema (or none, when null) active on the current thread.
     */
    public static void setActiveSchema(TransactionSchema schema) {
        if (schema == null) {
            ACTIVE.remove();
        } else {
            ACTIVE.set(schema);
        }
    }
}
