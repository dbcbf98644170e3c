/*
 * Produces random identifier strings of a fixed length or a length range, delegating to
 * arc.utils.RandomId.
 */
package arc.mf.plugin.util;

public class RandomId {

	public static String generate(int minLength, int maxLength) {
		return arc.utils.RandomId.generate(minLength, maxLength);
	}

	public static String generate(int length) {
		return arc.utils.RandomId.generate(length);
	}

}
