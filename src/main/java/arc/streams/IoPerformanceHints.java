package arc.streams;

/**
 * Hints on how to perform I/O efficiently.
 */
public class IoPerformanceHints {

    /**
     * The preferred multiple of bytes for each read or write, or 0 for no preference.
     */
    public int preferredIoMultiple = 0;
}
