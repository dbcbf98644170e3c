package arc.transaction;

import java.util.ArrayList;
import java.util.List;

/**
 * A transaction of the current thread. begin() makes a new one current (inside the one already
 * current, if any); commit() or abort() ends it and makes the enclosing one current again. Tasks
 * added for after the commit run when the outermost transaction commits, and are dropped when
 * their transaction aborts.
 */
public class Transaction {

    /**
     * Work to run once a transaction has committed.
     */
    public static interface PostCommitTask {

        public void run() throws Throwable;
    }

    private static ThreadLocal<Transaction> CURRENT = new ThreadLocal<Transaction>();

    private Transaction _parent;
    private List<PostCommitTask> _postCommit = new ArrayList<PostCommitTask>();

    private Transaction(Transaction parent) {
        _parent = parent;
    }

    /**
     * Begins a transaction and makes it the thread's current one.
     */
    public static Transaction begin() {
        Transaction txn = new Transaction(CURRENT.get());
        CURRENT.set(txn);
        return txn;
    }

    /**
     * The thread's current transaction, or null outside one.
     */
    public static Transaction current() {
        return CURRENT.get();
    }

    public void addPostCommit(PostCommitTask task) {
        _postCommit.add(task);
    }

    /**
     * Commits: the post-commit tasks pass to the enclosing transaction, or run now when there is
     * none.
     */
    public void commit() throws Throwable {
        end();
        if (_parent != null) {
            _parent._postCommit.addAll(_postCommit);
        } else {
            for (PostCommitTask task : _postCommit) {
                task.run();
            }
        }
        _postCommit.clear();
    }

    /**
     * Aborts: the post-commit tasks are dropped.
     */
    public void abort() {
        end();
        _postCommit.clear();
    }

    private void end() {
        if (_parent == null) {
            CURRENT.remove();
        } else {
            CURRENT.set(_parent);
        }
    }

    /**
     * Runs op in batches: begin(), then transactions of at most batchSize calls of execute(), each
     * between beginBatch() and endBatch(), until execute() returns false; then end(). A batch that
     * throws is aborted.
     */
    public static void executeBatchUpdate(int batchSize, BatchOperation op) throws Throwable {
        op.begin();
        boolean more = true;
        while (more) {
            Transaction txn = begin();
            try {
                op.beginBatch();
                int n = 0;
                do {
                    more = op.execute();
                } while (more && ++n < batchSize);
                op.endBatch();
                txn.commit();
            } catch (Throwable t) {
                txn.abort();
                throw t;
            }
        }
        op.end();
    }
}
