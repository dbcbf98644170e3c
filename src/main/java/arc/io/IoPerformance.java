package arc.io;

/**
 * Measures how fast an I/O system writes and reads.
 */
public class IoPerformance {

    /**
     * A place that data is written to and read back from, such as a file.
     */
    public interface EndPoint {
        void prepareToWrite(long offset, long size, boolean sync) throws Throwable;

        void write(long offset, long size) throws Throwable;

        void prepareToRead(long offset, long size) throws Throwable;

        void read(long offset, long size) throws Throwable;

        /**
         * Releases the end point and removes what was written.
         */
        void discard() throws Throwable;
    }

    /**
     * An I/O system whose performance is measured.
     */
    public interface IoSystem {
        /**
         * Creates an end point able to hold size bytes.
         */
        EndPoint create(long size) throws Throwable;
    }

    /**
     * Writes size bytes to a new end point of the system (synced to storage when sync is set),
     * reads them back and discards the end point. Returns the time each took.
     */
    public static IoPerformanceStatistics measure(IoSystem system, long size, boolean sync) throws Throwable {
        EndPoint ep = system.create(size);
        try {
            ep.prepareToWrite(0, size, sync);
            long t = System.nanoTime();
            ep.write(0, size);
            long writeNanos = System.nanoTime() - t;

            ep.prepareToRead(0, size);
            t = System.nanoTime();
            ep.read(0, size);
            long readNanos = System.nanoTime() - t;
            return new IoPerformanceStatistics(size, writeNanos, readNanos);
        } finally {
            ep.discard();
        }
    }
}
