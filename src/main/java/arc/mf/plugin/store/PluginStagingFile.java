package arc.mf.plugin.store;

import arc.streams.LongInputStream;
import arc.streams.LongOutputStream;

import java.nio.ByteBuffer;

//@formatter:off
/**
 * A file being moved to a store.
 * 
 */
//@formatter:on
public interface PluginStagingFile {

	/**
	 * Open the data for writing to.
	 * 
	 * @return The output stream to write to.
	 * @throws Throwable
	 */
	public LongOutputStream openOutputStream() throws Throwable;

	/**
	 * Open the data for reading.
	 * 
	 * @return The input stream to read from.
	 * @throws Throwable
	 */
	public LongInputStream openInputStream() throws Throwable;

	/**
	 * Open the data for use.
	 * 
	 * @throws Throwable
	 */
	public void open() throws Throwable;

	/**
	 * Write a chunk of data to this staging file.
	 * 
	 * @param bytes
	 *            The data to write.
	 * @param numBytes
	 *            The number of bytes from the buffer to write to the file.
	 * @throws Throwable
	 */
	public void write(ByteBuffer bytes, long numBytes) throws Throwable;

	/**
	 * Close the file.
	 * 
	 * @throws Throwable
	 */
	public void close() throws Throwable;

	/**
	 * Delete the file.
	 * @throws Throwable
	 */
	public void delete() throws Throwable;
	
	/**
	 * Return absolute location of the file.
	 */
	public String getAbsolutePath();

}
