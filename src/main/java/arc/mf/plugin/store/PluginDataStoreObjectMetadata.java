/*
 * Base for per-object metadata that records an object id and a length, both 0 until set, and
 * leaves conversion to and from XML to subclasses.
 */
package arc.mf.plugin.store;

import arc.xml.XmlDoc;

public abstract class PluginDataStoreObjectMetadata {

	private long _length = 0;
	private long _oid = 0;

	public PluginDataStoreObjectMetadata() {
		
	}

	public long length() {
		return _length;	
	}

	public long oid() {
		return _oid;
	}

	public void setLength(long length) {
		_length = length;
	}
	
	public void setOid(long oid) {
		_oid = oid;
	}
	
	public abstract void fromXML(XmlDoc.Element xe) throws Throwable ;

	public abstract XmlDoc.Element toXML() throws Throwable ;

}
