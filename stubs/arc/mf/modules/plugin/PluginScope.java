// Stand-in for the server's scopes handed to plugin modules: values and locks kept in memory.
package arc.mf.modules.plugin;

import arc.lock.NamedLock;
import arc.mf.plugin.Scope;
import arc.mf.plugin.lock.Lock;

import java.util.HashMap;
import java.util.Map;

public class PluginScope implements Scope {

    private Object _name;
    private Map<Object, Object> _values = new HashMap<Object, Object>();
    private Map<Object, NamedLock> _locks = new HashMap<Object, NamedLock>();

    public PluginScope(Object name) {
        _name = name;
    }

    public synchronized Object get(Object key) {
        return _values.get(key);
    }

    public synchronized Object put(Object key, Object value) {
        return _values.put(key, value);
    }

    /**
     * The key's value; when it has none, the handler's value, which is kept for the key.
     */
    public synchronized Object getAndSet(Object key, GetAndSetHandler handler) throws Throwable {
        Object value = _values.get(key);
        if (value == null) {
            value = handler.get(key);
            _values.put(key, value);
        }
        return value;
    }

    /**
     * The key's lock in this scope: the same lock for every call with an equal key.
     */
    public synchronized Lock lock(Object key) {
        NamedLock nl = _locks.get(key);
        if (nl == null) {
            nl = new NamedLock(_name + ":" + key);
            _locks.put(key, nl);
        }
        return new Lock(nl);
    }
}
