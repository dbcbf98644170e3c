/*
 * Supplies a channel's status as an XML element on request.
 */
package arc.mf.plugin.network.udp;

import arc.xml.XmlDoc;

public interface PluginChannelStatus {
	XmlDoc.Element status();
}
