// Stand-in for the server's identity module: keyed hashes (HMAC through javax.crypto).
package arc.mf.modules.identity;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keyed hashes of data.
 */
public class IdentityHash {

    /**
     * The HMAC of the data under the key.
     */
    public static byte[] hash(byte[] key, byte[] data, IdentityMacAlgorithm alg) throws Throwable {
        Mac mac = Mac.getInstance(alg.jcaName());
        mac.init(new SecretKeySpec(key, alg.jcaName()));
        return mac.doFinal(data);
    }

    /**
     * The HMAC under the key of the prefix, data and postfix in that order (a part may be null).
     */
    public static byte[] generateNewHashKey(byte[] key, byte[] prefix, byte[] postfix, byte[] data,
            IdentityMacAlgorithm alg) throws Throwable {
        Mac mac = Mac.getInstance(alg.jcaName());
        mac.init(new SecretKeySpec(key, alg.jcaName()));
        for (byte[] b : new byte[][] { prefix, data, postfix }) {
            if (b != null) {
                mac.update(b);
            }
        }
        return mac.doFinal();
    }
}
