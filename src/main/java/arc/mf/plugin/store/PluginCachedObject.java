/*
 * Staged content for storage, exposing its length, a stream to read it, and a close step.
 */
package arc.mf.plugin.store;

import arc.streams.LongInputStream;

public interface PluginCachedObject {

	public long length();

	public LongInputStream stream() throws Throwable;

	public void close() throws Throwable;

}
