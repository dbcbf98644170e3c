package arc.transaction;

/**
 * A schema that the current thread's transactions work in.
 */
public class TransactionSchema {

    private static ThreadLocal<TransactionSchema> ACTIVE = new ThreadLocal<TransactionSchema>();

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
