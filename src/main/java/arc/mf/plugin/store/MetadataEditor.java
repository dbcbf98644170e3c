package arc.mf.plugin.store;

import arc.xml.XmlDoc;

/**
 * Interface that modifies the metadata of the database object.
 */
public interface MetadataEditor {

	/**
	 * Updates the database object's meta-data. The meta argument is prepopulated
	 * with the current Metadata, which can be edited, added to or removed.
	 * 
	 * @param meta
	 *            Contains the current metadata of the database object.
	 */
	void update(XmlDoc.Element meta) throws Throwable;

}
