/*
 * Lets plugin code write a description of itself to an XmlWriter on request.
 */
package arc.mf.plugin.store;

import arc.xml.XmlWriter;

public interface PluginDescribable {
	
	public void describe(XmlWriter w) throws Throwable;

}
