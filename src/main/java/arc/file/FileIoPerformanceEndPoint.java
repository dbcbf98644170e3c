package arc.file;

import arc.io.IoPerformance;
import arc.utils.FileUtil;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;

/**
 * File based IO performance end point for file storage.
 * <p/>
 * The file is removed when the end point is discarded.
 */
public class FileIoPerformanceEndPoint implements IoPerformance.EndPoint
{
    /**
     * Construct a file end point with the specified file
     * and block size.
     *
     * @param f         File to use as a end point.
     * @param blockSize The size of reads and writes.
     */
    public FileIoPerformanceEndPoint(File f, int blockSize)
    {
        this._f = f;
        this._data = new byte[blockSize];
        Arrays.fill(this._data, (byte) 0xff); // fill with non-zero bytes
    }

    public void prepareToWrite(long offset, long size, boolean sync) throws Throwable
    {
        // Each phase reopens the file, closing the previous handle so at most one is open.
        if (this._raf != null) {
            this._raf.close();
        }
        if (sync) {
            // "rwd" makes every content write reach storage before the write returns.
            this._raf = new RandomAccessFile(this._f, "rwd");
        }
        else {
            this._raf = new RandomAccessFile(this._f, "rw");
        }
        this._ch = this._raf.getChannel();
    }

    public void write(long offset, long size) throws Throwable
    {
        long total = size;
        while (total > 0) {
            // Writes block-sized pieces at absolute offsets, so the channel position is not used.
            // Example: size 10000 with 4096-byte blocks writes 4096, 4096, then 1808.
            long wsize = total;
            if (wsize > this._data.length) {
                wsize = this._data.length;
            }

            ByteBuffer bb = ByteBuffer.wrap(this._data, 0, (int) wsize);
            this._ch.write(bb, offset);
            total -= wsize;
            offset += wsize;
        }
    }

    public void prepareToRead(long offset, long size) throws Throwable
    {
        if (this._raf != null) {
            this._raf.close();
        }
        this._raf = new RandomAccessFile(this._f, "r");
        this._ch = this._raf.getChannel();
    }

    public void read(long offset, long size) throws Throwable
    {
        long total = size;
        while (total > 0) {
            long rsize = total;
            if (rsize > this._data.length) {
                rsize = this._data.length;
            }

            ByteBuffer bb = ByteBuffer.wrap(this._data, 0, (int) rsize);
            int r = this._ch.read(bb, offset);
            // Stops at end of file, so asking for more than was written ends early; short reads
            // advance by the count actually read.
            if (r == -1) {
                break;
            }
            total -= r;
            offset += r;
        }
    }

    public void discard() throws Throwable
    {
        // Closed before deleting so the file is not still open when removed.
        if (this._raf != null) {
            this._raf.close();
            this._raf = null;
        }
        FileUtil.delete(this._f);
    }

    private File _f;
    private byte[] _data;
    private RandomAccessFile _raf;
    private FileChannel _ch;
}
