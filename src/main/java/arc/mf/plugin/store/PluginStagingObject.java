package arc.mf.plugin.store;

import arc.utils.CredentialedURL;

/**
 * A staging object has the ability to cache a reference its target store URL.
 * 
 * Staging objects support a stream as well as URL access.
 */
public interface PluginStagingObject extends PluginCachedObject {

	/**
	 * @return The staging URL for this object, or null if there is none.
	 */
	public CredentialedURL url()
			throws Throwable;

	/**
	 * Hint that this object has now been staged to the provided URL.
	 * 
	 * @param url
	 *            The URL where the object is now located.
	 * @throws Throwable
	 */
	public void createdAtURL(String url)
			throws Throwable;

	/**
	 * Discard any resources associated with this object.
	 * 
	 * @throws Throwable
	 */
	public void discard()
			throws Throwable;

}
