/*
 * Wraps a NamedLock so plugins can pick shared or exclusive mode with plain int constants. Both
 * lock methods return this, so a call can be chained.
 */
package arc.mf.plugin.lock;

import arc.lock.NamedLock;

public class Lock {

	public static final int MODE_SHARED = 1;
	public static final int MODE_EXCLUSIVE = 2;

	private NamedLock _namedLock;

	public Lock(NamedLock namedLock) {
		_namedLock = namedLock;
	}

	public Lock lock(int mode) throws Throwable {
		// Any mode other than MODE_SHARED, including an unknown value, takes the exclusive lock.
		if (mode == MODE_SHARED) {
			_namedLock.lock(NamedLock.SHARED);
		} else {
			_namedLock.lock(NamedLock.EXCLUSIVE);
		}
		return this;
	}

	public Lock lock(final int mode, long timeout) throws Throwable {
		if (mode == MODE_SHARED) {
			_namedLock.lock(NamedLock.SHARED, timeout);
		} else {
			_namedLock.lock(NamedLock.EXCLUSIVE, timeout);
		}
		return this;
	}

	public void unlock() throws Throwable {
		_namedLock.unlock();
	}
}
