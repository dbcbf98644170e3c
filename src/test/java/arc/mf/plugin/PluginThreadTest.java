/*
 * Tests PluginThread's per-thread context: module-qualified variable keys, saving and restoring
 * through the token that setContext returns, the temporary plugin service context, and the passing
 * of context into asynchronous and background tasks. Each test restores the previous context in a
 * finally block so that later code starts with none.
 */
package arc.mf.plugin;

import static org.junit.jupiter.api.Assertions.*;

import arc.mf.modules.plugin.PluginServiceExecutor;
import arc.mf.server.Server;
import arc.mf.server.UserOwnedTask;
import arc.transaction.TransactionSchema;
import arc.utils.CompoundKey;
import org.junit.jupiter.api.Test;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

public class PluginThreadTest {

    @Test
    public void variablesAndModuleKeys() throws Throwable {
        // setContext returns the context it replaced; passing that token to resetContext restores
        // it.
        Object prev = PluginThread.setContext("mod-a", null, null, null);
        try {
            PluginThread.put("k", "v");
            assertEquals("v", PluginThread.get("k"));
            assertEquals(new CompoundKey("mod-a", "k"), PluginThread.moduleKeyFor("k"));
            Object inner = PluginThread.setContext("mod-b", null, null, null);
            assertNotEquals(PluginThread.moduleKeyFor("k"), new CompoundKey("mod-a", "k"));
            PluginThread.resetContext(inner);
            assertEquals(new CompoundKey("mod-a", "k"), PluginThread.moduleKeyFor("k"));
            // The module is mod-a again, yet the variable put before the switch is expected to be
            // gone.
            assertNull(PluginThread.get("k"));
        } finally {
            PluginThread.resetContext(prev);
        }
        assertFalse(PluginThread.hasContext());
        // With no context there is no service executor. executeInPluginServiceContext supplies the
        // host's executor for that call only and returns the callable's result.
        assertThrows(AssertionError.class, () -> PluginThread.serviceExecutor());
        assertSame(PluginServiceExecutor.INSTANCE,
                PluginThread.executeInPluginServiceContext(() -> PluginThread.serviceExecutor()));
        assertFalse(PluginThread.hasContext());
    }

    @Test
    public void asyncTasksSeeTheCallersContext() throws Throwable {
        ServiceTestModule m = ServiceTestModule.load();
        TransactionSchema schema = new TransactionSchema();
        CompletableFuture<Object[]> async = new CompletableFuture<Object[]>();
        CompletableFuture<Object> background = new CompletableFuture<Object>();
        Object prev = PluginThread.setContext("mod", m.moduleScope, null, PluginServiceExecutor.INSTANCE);
        TransactionSchema.setActiveSchema(schema);
        try {
            // Both tasks are expected to see the module name, scope and schema that were active
            // when they were submitted. The finally block clears these on this thread straight
            // after submitting, possibly before the tasks run.
            PluginThread.executeAsync("test-async", () -> async.complete(new Object[] { Thread.currentThread(),
                    PluginThread.moduleScope(), PluginThread.moduleKeyFor("k"), TransactionSchema.schema() }));
            PluginThread.executeBackgroundTask("test-bg", () -> background.complete(PluginThread.serviceExecutor()));
        } finally {
            TransactionSchema.setActiveSchema(null);
            PluginThread.resetContext(prev);
        }
        // The ten-second bounds keep a task that never runs from hanging the test.
        Object[] seen = async.get(10, TimeUnit.SECONDS);
        assertNotSame(Thread.currentThread(), seen[0]);
        assertSame(m.moduleScope, seen[1]);
        assertEquals(new CompoundKey("mod", "k"), seen[2]);
        assertSame(schema, seen[3]);
        assertSame(PluginServiceExecutor.INSTANCE, background.get(10, TimeUnit.SECONDS));

        // The background thread is the server's own: the task's context and schema leave it.
        CompletableFuture<Boolean> after = new CompletableFuture<Boolean>();
        Server.queueAsyncTask(new UserOwnedTask("test-after", null) {
            public void doExecute() {
                after.complete(PluginThread.hasContext() || TransactionSchema.schema() != null);
            }
        });
        assertFalse(after.get(10, TimeUnit.SECONDS));
    }
}
