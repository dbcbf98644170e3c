package arc.lock;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * A lock with a name, held shared (mode 1) by any number of threads or exclusive (mode 2) by one.
 * A thread may take it again while holding it; unlock() releases its latest hold.
 */
public class NamedLock {

    public static final int SHARED = 1;
    public static final int EXCLUSIVE = 2;

    private Object _name;
    private ReentrantReadWriteLock _lock = new ReentrantReadWriteLock();

    public NamedLock(Object name) {
        _name = name;
    }

    public Object name() {
        return _name;
    }

    /**
     * Waits until the lock is taken in the given mode: SHARED, or else EXCLUSIVE.
     */
    public void lock(int mode) throws Throwable {
        if (mode == SHARED) {
            _lock.readLock().lockInterruptibly();
        } else {
            _lock.writeLock().lockInterruptibly();
        }
    }

    /**
     * As lock(mode), waiting at most timeout milliseconds; throws TimeoutException when the lock
     * was not taken in that time.
     */
    public void lock(int mode, long timeout) throws Throwable {
        boolean locked;
        if (mode == SHARED) {
            locked = _lock.readLock().tryLock(timeout, TimeUnit.MILLISECONDS);
        } else {
            locked = _lock.writeLock().tryLock(timeout, TimeUnit.MILLISECONDS);
        }
        if (!locked) {
            throw new TimeoutException("Could not lock '" + _name + "' within " + timeout + " ms");
        }
    }

    /**
     * Releases the exclusive hold if this thread has one, else a shared hold.
     */
    public void unlock() throws Throwable {
        if (_lock.isWriteLockedByCurrentThread()) {
            _lock.writeLock().unlock();
        } else {
            _lock.readLock().unlock();
        }
    }
}
