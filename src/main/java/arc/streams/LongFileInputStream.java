/*
 * Random-access input stream over a local file. It offers a recorded size, seeking, duplication at
 * the current position and optional deletion of the file on close. Opening and closing are
 * reported to StreamMonitor. Closing sets the file handle to null, which seek, read, position,
 * skip and closed check for. Position is taken from the file channel, and remaining is the
 * recorded size minus that position.
 */
package arc.streams;

import arc.utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class LongFileInputStream extends LongSeekableStream {

	private File _file;
	private RandomAccessFile _in;
	private long _size;
	private boolean _delete;

	public LongFileInputStream(File file) throws IOException {
		this(file, false);
	}

	public LongFileInputStream(File file, IoPerformanceHints phs) throws IOException {
		this(file, false);
		this.setPerformanceHints(phs);
	}

	public LongFileInputStream(File file, long size, IoPerformanceHints phs) throws IOException {
		this(file, size, false);
		this.setPerformanceHints(phs);
	}

	public LongFileInputStream(File file, boolean deleteOnClose) throws IOException {
		this(file, FileUtil.length(file), deleteOnClose);
	}

	/**
	 * A size of -1 means measure the file now; any other value is kept as given and drives length
	 * and remaining.
	 */
	public LongFileInputStream(File file, long size, boolean deleteOnClose) throws IOException {
		_file = file;
		_in = new RandomAccessFile(_file, "r");
		_size = (size == -1) ? FileUtil.length(file) : size;
		_delete = deleteOnClose;
		StreamMonitor.open(this, _file);
	}

	public File file() {
		return _file;
	}

	public void setDeleteOnClose(boolean on) {
		_delete = on;
	}

	public long seek(long pos) throws IOException {
		if (_in == null) {
			throw new IOException("Cannot seek - stream has been closed.");
		}
		_in.seek(pos);
		return pos;
	}

	public boolean canDuplicate() {
		return true;
	}

	/**
	 * The copy opens its own handle on the same file, so reading one does not move the other. It
	 * also does not delete the file on close.
	 */
	public LongInputStream duplicate() throws Throwable {
		LongFileInputStream fis = new LongFileInputStream(_file);
		fis.seek(this.position());
		return fis;
	}

	/**
	 * Returns -1 both when the stream is closed and when the channel position cannot be read.
	 */
	public long position() {
		if (_in == null) {
			return -1;
		}
		try {
			return _in.getChannel().position();
		} catch (Throwable t) {
			// position unavailable
		}
		return -1;
	}

	/**
	 * The file pointer is saved first, so a read failing with "interrupted system call" is retried
	 * from the same offset; any other IOException propagates.
	 */
	public int read(byte[] data, int off, int length) throws IOException {

		if (_in == null) {
			throw new IOException("Attempt to read from closed stream.");
		}
		long pos = _in.getFilePointer();
		boolean reading = true;
		while (reading) {
			try {
				return _in.read(data, off, length);
			} catch (IOException ioe) {
				// retry from the same position after an interrupted read
				if (ioe.getMessage().toLowerCase().equals("interrupted system call")) {
					_in.seek(pos);
					continue;
				}
				throw ioe;
			}
		}
		return 0;
	}

	public int read() throws IOException {

		return _in.read();
	}

	@Override
	public long remaining() {
		return _size - position();
	}

	public long length() {
		return _size;
	}

	public boolean closed() {
		if (_in == null) {
			return true;
		}
		return false;
	}

	/**
	 * Clamps against the file's current length: at position 90 of a 100-byte file, skip(30) seeks
	 * to 100 and returns 10.
	 */
	public long skip(long size) throws IOException {
		if (_in == null) {
			return 0;
		}
		// never skip past the end of the file
		final long pos = this.position();
		final long length = _in.length();
		if (pos + size > length) {
			size = length - pos;
		}
		_in.seek(pos + size);
		return size;
	}

	/**
	 * A second close finds the handle null and does nothing, so monitoring and deletion happen
	 * once.
	 */
	public void close() throws IOException {
		if (_in != null) {
			_in.close();
			_in = null;
			StreamMonitor.close(this, _file);
			if (_delete) {
				FileUtil.delete(_file);
			}
		}
	}

	@Override
	public boolean isSourcedLocally() {
		return true;
	}

	public int preferredIoMultiple() {
		return 512;
	}

	public long optimimumIoSize() {
		return Long.MAX_VALUE;
	}
}
