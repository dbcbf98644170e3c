/*
 * Streams input into chunks spread over a set of objects by delegating to a Striper, and relays
 * the Striper's begin, write and end callbacks to a plugin-side PluginChunkingOutput. The
 * constructor checks that maxObjectSize is a whole number of chunks before the Striper is built.
 * After that, copy and abort go straight to that one Striper instance.
 */
package arc.mf.plugin.io.striping;

import arc.io.chunking.ChunkingOutput;
import arc.io.striping.Striper;
import arc.mf.plugin.io.chunking.PluginChunkingOutput;
import arc.streams.LongInputStream;

import java.nio.ByteBuffer;

public class PluginStriper {

	/**
	 * Ten million bytes, so this is a decimal 10 MB rather than 10 MiB.
	 */
	public static final long DEFAULT_PART_SIZE = 10000000; // 10 MB
	
    private Striper _striper;
	
    public PluginStriper(Object oid, int chunkSize, long maxObjectSize, int objectSetSize) throws Throwable {
	  // Passing Integer.MAX_VALUE leaves the thread count with no practical limit.
	  this(oid, chunkSize, maxObjectSize, objectSetSize, Integer.MAX_VALUE);  
    }
    
	public PluginStriper(Object oid, int chunkSize, long maxObjectSize,
			int objectSetSize, int maxNbThreads) throws Throwable {

		// For example, chunkSize 4096 with maxObjectSize 10000 leaves remainder 1808 and is
		// rejected, while 8192 leaves 0 and passes. A chunkSize of zero makes this remainder throw
		// ArithmeticException.
		if (maxObjectSize % chunkSize > 0) {
			throw new Exception(
					"Maximum object size must be a multiple of the supplied chunk size.");
		}
		_striper = new Striper(oid, chunkSize, maxObjectSize, objectSetSize, maxNbThreads);
	}

	public long copy(LongInputStream input, final PluginChunkingOutput out) throws Throwable {
		
		// The anonymous ChunkingOutput forwards each call unchanged, and copy returns whatever
		// Striper.copy returns.
		return _striper.copy(input, new ChunkingOutput() {
			
			@Override
			public void write(long oid, long psn, ByteBuffer b) throws Throwable {
				out.write(oid, psn, b);
			}
			
			@Override
			public void begin(long oid) throws Throwable {
				out.begin(oid);
			}
			
			@Override
			public void end(long oid) throws Throwable {
				out.end(oid);
			}
		});
		
	}
	
	public void abort() {
		_striper.abort();
	}

}
