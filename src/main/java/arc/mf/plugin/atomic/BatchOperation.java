package arc.mf.plugin.atomic;

import arc.mf.plugin.ServiceExecutor;

/**
 * BatchUpdateTransaction forwards these callbacks to Transaction.executeBatchUpdate, which decides
 * when each batch starts and ends. The same executor is passed to every call.
 */
public interface BatchOperation {

    /**
     * Called once before any batch of operations are executed.
     */
    public void begin(ServiceExecutor executor) throws Throwable;
    
    /**
     * Called once before each batch of operations are executed.
     */
    public void beginBatch(ServiceExecutor executor) throws Throwable;

    /**
     * Return true if method should be executed again right away; return false
     * to stop the looping.
     */
    public boolean execute(ServiceExecutor executor) throws Throwable;
    
    /**
     * Called once after each batch of operations are executed.
     */
    public void endBatch(ServiceExecutor executor) throws Throwable;

    /**
     * Called once after all batches of operations are executed.
     */
    public void end(ServiceExecutor executor) throws Throwable;

}
