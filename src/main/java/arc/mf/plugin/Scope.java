package arc.mf.plugin;

import arc.mf.plugin.lock.Lock;

/**
 * A storage where objects can be stored and retrieved.
 * 
 */
public interface Scope {

    /**
     * Computes the value for a key when getAndSet needs one.
     */
    public static interface GetAndSetHandler {

        public Object get(Object key) throws Throwable;

    }

    public Object get(Object key);

    public Object put(Object key, Object value);

    public Object getAndSet(Object key, GetAndSetHandler handler)
            throws Throwable;

    public Lock lock(Object key);
}
