package arc.file;

import arc.io.IoPerformance;

import java.io.File;

/**
 * File based IO system used for file I/O performance evaluation.
 */
public class FileIoPerformanceSystem implements IoPerformance.IoSystem
{
    /**
     * Construct a file-based IO system.
     *
     * @param blockSize The block size for a read or write.
     */
    public FileIoPerformanceSystem(int blockSize)
    {
        // A null directory makes File.createTempFile use the default temporary directory.
        this(null, blockSize);
    }

    /**
     * Construct a file-based IO system backed by
     * temporary files created in the specified directory.
     *
     * @param parentDir The directory where all temporary
     *                  files should be created.
     * @param blockSize The block size for a read or write.
     */
    public FileIoPerformanceSystem(File parentDir, int blockSize)
    {
        this._pd = parentDir;
        this._blockSize = blockSize;
    }

    public IoPerformance.EndPoint create(long size) throws Throwable
    {
        // Every end point gets its own new temporary file, which the end point deletes in discard.
        File f = File.createTempFile("performance", "statistics", this._pd);
        return new FileIoPerformanceEndPoint(f, this._blockSize);
    }

    private File _pd;
    private int _blockSize;
}
