package arc.utils;

import java.security.SecureRandom;

/**
 * Random identifiers of letters and digits.
 */
public class RandomId {

    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * An identifier whose length is chosen at random between minLength and maxLength inclusive.
     */
    public static String generate(int minLength, int maxLength) {
        return generate(minLength + RANDOM.nextInt(maxLength - minLength + 1));
    }

    public static String generate(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
