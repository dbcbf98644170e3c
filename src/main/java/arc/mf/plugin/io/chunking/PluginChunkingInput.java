/*
 * Random-access source for chunking: it reports its total length and fills a buffer from a given
 * offset.
 */
package arc.mf.plugin.io.chunking;

import java.nio.ByteBuffer;

public interface PluginChunkingInput {

	public long length() throws Throwable;
	
	public void read( long offset, ByteBuffer bb ) throws Throwable;
}
