/*
 * Connects plugin-side chunking input and output to a Chunker, which copies data from a
 * PluginChunkingInput to a PluginChunkingOutput. Each copy builds anonymous ChunkingInput and
 * ChunkingOutput wrappers that forward every call unchanged. It returns the Chunker's long result.
 */
package arc.mf.plugin.io.chunking;

import arc.io.chunking.Chunker;
import arc.io.chunking.ChunkingInput;
import arc.io.chunking.ChunkingOutput;

import java.nio.ByteBuffer;

public class PluginChunker {
	
	/**
	 * Created once per instance from the object id and chunk size. Every copy and abort goes
	 * through it.
	 */
	private Chunker _c;
	
	public PluginChunker( Object oid, long chunkSize ) {
		this( oid, chunkSize, Integer.MAX_VALUE );
	}
	
	public PluginChunker( Object oid, long chunkSize, int maxNbThreads ) {
		_c = new Chunker( oid, chunkSize );
	}
	
	public long copy( final PluginChunkingInput in, final PluginChunkingOutput out ) throws Throwable {
		// Uses a default buffer size of 1048576 bytes (1 MiB).
		return copy( in, out, 1048576 );
	}
			
	public long copy( final PluginChunkingInput in, final PluginChunkingOutput out, int bufferSize ) throws Throwable {
		return _c.copy( 
				new ChunkingInput() {

					public long length() throws Throwable {
						return in.length();
					}
					
					public void read( long offset, ByteBuffer bb ) throws Throwable {
						in.read( offset, bb );
					}			
				},
				new ChunkingOutput() {
	
					public void write( long id, long offset, ByteBuffer bb ) throws Throwable {
						out.write( id, offset, bb );
					}
			
					public void begin( long id ) throws Throwable {
						out.begin( id );
					}
	
					public void end( long id ) throws Throwable {
						out.end( id );
					}
				},
				bufferSize);
	}
	
	public void abort() {
		_c.abort();
	}
}
