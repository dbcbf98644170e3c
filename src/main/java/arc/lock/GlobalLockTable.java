package arc.lock;

import java.util.HashMap;
import java.util.Map;

/**
 * Exclusive locks by key for the whole process. A key's lock stays in the table while a thread
 * holds or waits for it.
 */
public class GlobalLockTable {

    private static final Map<Object, TableLock> _locks = new HashMap<Object, TableLock>();

    /**
     * Waits until this thread holds the exclusive lock for the key, and returns it; unlock()
     * releases it.
     */
    public static NamedLock lock(Object key) throws Throwable {
        TableLock nl;
        synchronized (_locks) {
            nl = _locks.get(key);
            if (nl == null) {
                nl = new TableLock(key);
                _locks.put(key, nl);
            }
            nl._users++;
        }
        try {
            nl.lock(NamedLock.EXCLUSIVE);
        } catch (Throwable t) {
            nl.release();
            throw t;
        }
        return nl;
    }

    private static class TableLock extends NamedLock {

        private int _users = 0;

        TableLock(Object key) {
            super(key);
        }

        public void unlock() throws Throwable {
            super.unlock();
            release();
        }

        private void release() {
            synchronized (_locks) {
                if (--_users == 0) {
                    _locks.remove(name());
                }
            }
        }
    }
}
