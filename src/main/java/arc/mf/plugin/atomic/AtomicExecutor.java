/*
 * Runs an AtomicOperation while holding a global named lock for a key the caller supplies, and
 * releases the lock even if the operation throws. The key is wrapped in LockKey so that plugin
 * locks match only when their wrapped keys are equal.
 */
package arc.mf.plugin.atomic;

import arc.lock.GlobalLockTable;
import arc.lock.NamedLock;
import arc.mf.plugin.ServiceExecutor;

/**
 * Executes an operation while holding the global lock for the given key.
 */
public class AtomicExecutor {

    public static void execute(ServiceExecutor executor, Object key, AtomicOperation op) throws Throwable {
        NamedLock nl = GlobalLockTable.lock(new LockKey(key));
        try {
            // The operation's boolean result is ignored here, because it runs only once.
            op.execute(executor);
        } finally {
            nl.unlock();
        }
    }

    /**
     * Delegates hashCode and equals to the wrapped key, so calls with equal keys resolve to the
     * same lock entry; the key must not be null, since hashCode calls a method on it.
     */
    private static class LockKey {

        private Object _key;

        public LockKey(Object key) {
            _key = key;
        }

        public Object key() {
            return _key;
        }

        public int hashCode() {
            return _key.hashCode();
        }

        public boolean equals(Object o) {
            // Only another LockKey can be equal, so a raw key used elsewhere in the lock table
            // never matches a plugin lock.
            if (!this.getClass().equals(o.getClass())) {
                return false;
            }
            LockKey ok = (LockKey) o;
            return _key.equals(ok.key());
        }

        public String toString() {
            return "plugin: " + key();
        }

    }

}
