/*
 * Contract for a stored object, covering its length, authentication, XML serialization and
 * destruction.
 */
package arc.mf.plugin.store;

import arc.xml.XmlWriter;

public interface PluginStoreObject {

    long length();

    PluginStoreObjectAuthentication authentication();

    /**
     * Writes this object through the given XmlWriter, and implementations may throw any Throwable.
     */
    void save(XmlWriter w) throws Throwable;

    void destroy() throws Throwable;

}
