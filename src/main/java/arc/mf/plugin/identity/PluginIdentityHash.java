/*
 * Static helpers that turn an algorithm name into an IdentityMacAlgorithm, then delegate keyed
 * hashing and hash-key generation to IdentityHash.
 */
package arc.mf.plugin.identity;

import arc.mf.modules.identity.IdentityHash;
import arc.mf.modules.identity.IdentityMacAlgorithm;

public class PluginIdentityHash {
	public static byte[] hash( byte[] key, byte[] data, String algorithm ) throws Throwable {
		return IdentityHash.hash( key, data, IdentityMacAlgorithm.value(algorithm) );
	}

	/**
	 * The key, prefix, postfix and data are passed through unchanged.
	 */
	public static byte[] generateNewHashKey( byte[] key, byte[] prefix, byte[] postfix, byte[] data, String algorithm ) throws Throwable {
		return IdentityHash.generateNewHashKey( key, prefix, postfix, data, IdentityMacAlgorithm.value(algorithm) );
	}
}
