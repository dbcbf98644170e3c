package arc.io;

/**
 * The figures of one I/O performance measurement: the size written and read, and the time each
 * took.
 */
public class IoPerformanceStatistics {

    private long _size;
    private long _writeNanos;
    private long _readNanos;

    public IoPerformanceStatistics(long size, long writeNanos, long readNanos) {
        _size = size;
        _writeNanos = writeNanos;
        _readNanos = readNanos;
    }

    /**
     * The number of bytes written and read.
     */
    public long size() {
        return _size;
    }

    /**
     * The time taken to write, in nanoseconds.
     */
    public long writeTime() {
        return _writeNanos;
    }

    /**
     * The time taken to read, in nanoseconds.
     */
    public long readTime() {
        return _readNanos;
    }
}
