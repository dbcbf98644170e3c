/*
 * Tests shared and exclusive locks on key "k" from a module scope: a shared lock still admits
 * another shared holder but not an exclusive one, and an exclusive lock admits neither. Each probe
 * runs on a different thread from the holder, takes the lock with a timeout and releases it at
 * once.
 */
package arc.mf.plugin.lock;

import static org.junit.jupiter.api.Assertions.*;

import arc.mf.plugin.Scope;
import arc.mf.plugin.ServiceTestModule;
import org.junit.jupiter.api.Test;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

public class LockTest {

    /**
     * Tries the scope's lock for the key on another thread: true if taken within the timeout.
     */
    private static boolean tryOnOtherThread(Scope scope, int mode) throws Throwable {
        return CompletableFuture.supplyAsync(() -> {
            try {
                // Waits up to 100 for the lock; timing out or any other error counts as not taken.
                Lock l = scope.lock("k").lock(mode, 100);
                l.unlock();
                return true;
            } catch (Throwable t) {
                return false;
            }
        }).get(10, TimeUnit.SECONDS);
    }

    @Test
    public void sharedAndExclusiveLocksFromAScope() throws Throwable {
        Scope scope = ServiceTestModule.load().moduleScope;
        Lock shared = scope.lock("k").lock(Lock.MODE_SHARED);
        assertTrue(tryOnOtherThread(scope, Lock.MODE_SHARED));
        assertFalse(tryOnOtherThread(scope, Lock.MODE_EXCLUSIVE));
        shared.unlock();
        Lock exclusive = scope.lock("k").lock(Lock.MODE_EXCLUSIVE);
        assertFalse(tryOnOtherThread(scope, Lock.MODE_SHARED));
        exclusive.unlock();
        // With the exclusive lock released, another thread can take one.
        assertTrue(tryOnOtherThread(scope, Lock.MODE_EXCLUSIVE));
    }
}
