/*
 * Formats a byte count as readable text by delegating to arc.utils.DataSize.
 */
package arc.mf.plugin.util;

public class DataSize {

	public static String bytesToString(long bytes) {
		return arc.utils.DataSize.bytesToString(bytes);
	}

}
