/*
 * Adapts a plugin BatchOperation to the transaction layer's batch-update runner. It passes the
 * batch size through and forwards each lifecycle callback with a ServiceExecutor bound in. How the
 * callbacks are grouped into transactions is decided by Transaction.executeBatchUpdate.
 */
package arc.mf.plugin.atomic;

import arc.mf.plugin.PluginThread;
import arc.mf.plugin.ServiceExecutor;
import arc.transaction.Transaction;

public class BatchUpdateTransaction {

    private int _batchSize;

    private BatchOperation _op;

    public BatchUpdateTransaction(int batchSize, BatchOperation op) {
        _batchSize = batchSize;
        _op = op;
    }

    public void execute() throws Throwable {
        // Uses the service executor of the current plugin thread.
        execute(PluginThread.serviceExecutor());
    }

    public void execute(ServiceExecutor executor) throws Throwable {
        // The anonymous adapter captures the executor parameter and the _op field; each method
        // only forwards the call with that executor added.
        Transaction.executeBatchUpdate(_batchSize, new arc.transaction.BatchOperation() {

            @Override
            public void begin() throws Throwable {
                _op.begin(executor);
            }

            @Override
            public void beginBatch() throws Throwable {
                    _op.beginBatch(executor);
            }

            @Override
            public boolean execute() throws Throwable {
                return _op.execute(executor);
            }

            @Override
            public void endBatch() throws Throwable {
                    _op.endBatch(executor);
            }

            @Override
            public void end() throws Throwable {
                _op.end(executor);
            }
        });
    }

}
