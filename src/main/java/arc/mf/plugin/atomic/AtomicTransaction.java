/*
 * Runs an AtomicOperation in a loop, beginning a new transaction for each call. Each call's
 * transaction is committed if it succeeds, or aborted and its failure rethrown if it fails. The
 * loop ends when the operation returns false. A per-thread depth counter tracks nesting, so code
 * can ask whether it is already inside one.
 */
package arc.mf.plugin.atomic;

import arc.mf.plugin.PluginThread;
import arc.mf.plugin.ServiceExecutor;
import arc.transaction.Transaction;

public class AtomicTransaction implements AtomicOperation {

    /**
     * Null stands for depth 0; the entry is removed rather than set to 0 when the outermost
     * transaction ends.
     */
    private static ThreadLocal<Integer> DEPTH = new ThreadLocal<Integer>();

    private AtomicOperation _op;

    public AtomicTransaction(AtomicOperation op) {
        _op = op;
    }

    public static boolean insideAtomicTransaction() {
        if (depth() == 0) {
            return false;
        }
        return true;
    }

    public static int depth() {
        Integer d = DEPTH.get();
        if (d == null) {
            return 0;
        }
        return d.intValue();
    }

    private static void incDepth() {
        Integer d = DEPTH.get();
        if (d == null) {
            DEPTH.set(1);
        }else{
            DEPTH.set(d.intValue()+1);
        }
    }

    private static void decDepth() {
        Integer d = DEPTH.get();
        if(d != null){
            if(d.intValue() == 1){
                DEPTH.remove();
            }else{
                DEPTH.set(d.intValue()-1);
            }
        }
    }

    public boolean execute(ServiceExecutor executor) throws Throwable {
        incDepth();
        boolean working = true;
        try {
            // Each true result commits and loops into a new transaction; for example, results
            // true, true, false give three committed transactions.
            while (working) {
                Transaction txn = Transaction.begin();
                try {
                    working = _op.execute(executor);
                    txn.commit();
                } catch (Throwable t) {
                    // Only the failing iteration is aborted; earlier iterations have already
                    // committed.
                    txn.abort();
                    throw t;
                }
            }
            // Always returns false, so an AtomicTransaction used as another's operation never
            // makes the outer loop repeat.
            return false;
        } finally {
            // Decrementing in finally keeps the counter balanced even when the operation throws.
            decDepth();
        }
    }

    public static boolean execute(AtomicOperation op) throws Throwable {
    	return new AtomicTransaction(op).execute(PluginThread.serviceExecutor());
    }
}
