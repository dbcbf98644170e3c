/*
 * Receives chunked data: begin and end take a chunk id, and write passes bytes for a chunk id at
 * an offset.
 */
package arc.mf.plugin.io.chunking;

import java.nio.ByteBuffer;

public interface PluginChunkingOutput {

	public void begin( long id ) throws Throwable;

	public void write( long id, long offset, ByteBuffer bb ) throws Throwable;

	public void end( long id ) throws Throwable;
}
