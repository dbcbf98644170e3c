package arc.mf.plugin.store;

import arc.xml.XmlDoc;

/**
 * An interface that can be used by the store to communicate with its local configuration database.
 * 
 * This interface allows a plugin store to register its own meta-data for the store, or for any object managed by the store. 
 * 
 */
public interface PluginStoreDatabase {
	
	/**
	 * Get the store metadata.
	 * 
	 * @return Meta-data.
	 * @throws Throwable
	 */
	public XmlDoc.Element storeMeta()
			throws Throwable;
	
	/**
	 * Set the store metadata using the given editor.
	 * 
	 * @throws Throwable
	 */
	public void setStoreMeta(MetadataEditor editor) throws Throwable;

	/**
	 * Get the object metadata for the provided store object id.
	 * 
	 * @return Meta-data.
	 * @throws Throwable
	 */
	public XmlDoc.Element objectMeta(long id)
			throws Throwable;

	/**
	 * Set the metadata of a store object using the given editor.
	 * 
	 * @throws Throwable
	 */
	public void setObjectMeta(long id, MetadataEditor editor)
			throws Throwable;

	/**
	 * Remove all meta-data on an object.
	 * 
	 * @return Boolean on whether edit completed.
	 * @throws Throwable
	 */
	public boolean destroyObjectMeta(long id)
			throws Throwable;
	
	/**
	 * Generate a unique store object id.
	 * 
	 * @return The new id.
	 * @throws Throwable
	 */
	public long generateUniqueObjectId()
			throws Throwable;

}
