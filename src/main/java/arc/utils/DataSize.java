package arc.utils;

/**
 * Sizes of data in bytes.
 */
public class DataSize {

    private static final String[] UNITS = { "bytes", "KB", "MB", "GB", "TB", "PB", "EB" };

    /**
     * The size in the largest unit (powers of 1024) that keeps the number at least 1, e.g. 1536
     * gives "1.50 KB" and 100 gives "100 bytes".
     */
    public static String bytesToString(long bytes) {
        if (bytes < 1024) {
            return bytes + " bytes";
        }
        double v = bytes;
        int unit = 0;
        while (v >= 1024 && unit < UNITS.length - 1) {
            v /= 1024;
            unit++;
        }
        return String.format("%.2f %s", v, UNITS[unit]);
    }
}
