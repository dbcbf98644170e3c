/*
 * Tests the host executor's per-key locking, AtomicTransaction's repeated passes and nesting, and
 * BatchUpdateTransaction's batching. An operation that returns true asks for another pass, and
 * each pass's after-commit callbacks run as that pass commits. A throw ends the transaction, drops
 * the failing pass's callbacks, and leaves no depth or current transaction behind.
 */
package arc.mf.plugin.atomic;

import static org.junit.jupiter.api.Assertions.*;

import arc.mf.modules.plugin.PluginServiceExecutor;
import arc.mf.plugin.PluginTask;
import arc.mf.plugin.ServiceExecutor;
import arc.transaction.Transaction;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class AtomicTest {

    private static final PluginServiceExecutor HOST = PluginServiceExecutor.INSTANCE;

    @Test
    public void executorRunsOneOperationPerKeyAtATime() throws Throwable {
        AtomicInteger ran = new AtomicInteger();
        // This thread asks for the same key while the main thread holds it. Its operation counts
        // that it ran and returns false.
        Thread other = new Thread(() -> {
            try {
                HOST.execute("test.key", executor -> ran.incrementAndGet() < 0);
            } catch (Throwable t) {
                throw new RuntimeException(t);
            }
        });
        HOST.execute("test.key", executor -> {
            other.start();
            // Waits (bounded) until the other thread waits for the key, or has run its operation.
            for (int i = 0; i < 10000 && other.isAlive() && other.getState() != Thread.State.WAITING; i++) {
                Thread.sleep(1);
            }
            // The other thread must not have run while the key is held; the loop above gave it up
            // to about ten seconds to start waiting.
            assertEquals(0, ran.get());
            return false;
        });
        other.join(10000);
        // Once the holder returns, the key is released and the waiting thread runs exactly once.
        assertEquals(1, ran.get());

        assertThrows(IllegalStateException.class, () -> HOST.execute("test.key", executor -> {
            throw new IllegalStateException();
        }));
        // This runs on another thread with a timeout, so a key left held by the failed operation
        // would make get time out instead of passing.
        CompletableFuture.runAsync(() -> {
            try {
                HOST.execute("test.key", executor -> false);
            } catch (Throwable t) {
                throw new RuntimeException(t);
            }
        }).get(10, TimeUnit.SECONDS);
    }

    @Test
    public void transactionRepeatsEachPassCommitted() throws Throwable {
        List<String> log = new ArrayList<String>();
        int[] pass = { 0 };
        new AtomicTransaction(executor -> {
            int p = ++pass[0];
            log.add("pass" + p + " depth" + AtomicTransaction.depth());
            PluginTask.executeAfterTransactionCommit(() -> log.add("commit" + p));
            new AtomicTransaction(e -> {
                log.add("nested depth" + AtomicTransaction.depth());
                return false;
            }).execute(executor);
            // Returns true for passes 1 and 2 and false for pass 3, so three passes run.
            return p < 3;
        }).execute(HOST);
        // Each commitN follows its own pass's entries and comes before the next pass. Depth
        // returns to 1 at the start of each pass, and the nested transaction runs at depth 2.
        assertEquals(List.of("pass1 depth1", "nested depth2", "commit1", "pass2 depth1", "nested depth2", "commit2",
                "pass3 depth1", "nested depth2", "commit3"), log);
        assertFalse(AtomicTransaction.insideAtomicTransaction());

        log.clear();
        pass[0] = 0;
        assertThrows(IllegalStateException.class, () -> new AtomicTransaction(executor -> {
            int p = ++pass[0];
            PluginTask.executeAfterTransactionCommit(() -> log.add("commit" + p));
            if (p == 2) {
                throw new IllegalStateException();
            }
            return true;
        }).execute(HOST));
        // Pass 1 committed, so commit1 ran; pass 2 threw, so its callback was dropped.
        assertEquals(List.of("commit1"), log);
        assertEquals(0, AtomicTransaction.depth());
        assertNull(Transaction.current());
    }

    @Test
    public void batchUpdateInBatchesOfTheSizeGiven() throws Throwable {
        StringBuilder calls = new StringBuilder();
        int[] left = { 5 };
        // Batch size 2 over five calls: execute returns true until left reaches 0 on the fifth
        // call. That gives batches of two, two and one, each between beginBatch and endBatch, with
        // begin and end once around them all.
        new BatchUpdateTransaction(2, new BatchOperation() {
            public void begin(ServiceExecutor executor) {
                calls.append("begin ");
            }

            public void beginBatch(ServiceExecutor executor) {
                // Writes "[" only when a transaction is current, so each batch is expected to run
                // inside one.
                calls.append(Transaction.current() != null ? "[" : "?");
            }

            public boolean execute(ServiceExecutor executor) {
                calls.append("x");
                return --left[0] > 0;
            }

            public void endBatch(ServiceExecutor executor) {
                calls.append("] ");
            }

            public void end(ServiceExecutor executor) {
                calls.append("end");
            }
        }).execute(HOST);
        assertEquals("begin [xx] [xx] [x] end", calls.toString());
    }
}
