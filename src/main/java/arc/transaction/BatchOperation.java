package arc.transaction;

/**
 * An update run by Transaction.executeBatchUpdate in batches, each batch in its own transaction.
 */
public interface BatchOperation {

    /**
     * Called once before the first batch.
     */
    public void begin() throws Throwable;

    /**
     * Called at the start of each batch, inside its transaction.
     */
    public void beginBatch() throws Throwable;

    /**
     * Returns true to be called again, false to stop.
     */
    public boolean execute() throws Throwable;

    /**
     * Called at the end of each batch, before its transaction commits.
     */
    public void endBatch() throws Throwable;

    /**
     * Called once after the last batch.
     */
    public void end() throws Throwable;
}
