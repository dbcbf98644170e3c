/*
 * Wraps an IdentityContext so plugin code can verify and generate authentication signatures. Each
 * method converts the algorithm name with IdentityMacAlgorithm.value before it delegates.
 */
package arc.mf.plugin.identity;

import arc.mf.modules.identity.IdentityContext;
import arc.mf.modules.identity.IdentityMacAlgorithm;

/**
 * This is a wrapper that encapsulates arc.mf.modules.identity.IdentityContext. 
 *
 */
public class PluginIdentityContext {
	/**
	 * Set once by the constructor, and both methods delegate to it.
	 */
	private IdentityContext _ic;
	
	public PluginIdentityContext(IdentityContext ctx) {
		_ic = ctx;
	}
	
	public boolean verifyAuthSignature( byte[] reference, byte[] signature, String algorithm ) throws Throwable {
		return _ic.verifyAuthSignature( reference, signature, IdentityMacAlgorithm.value(algorithm) );
	}
	
	public byte[] generateNewAuthSignature( byte[] prefix, byte[] postfix, byte[] data, String algorithm) throws Throwable {
		return _ic.generateNewAuthSignature( prefix, postfix, data, IdentityMacAlgorithm.value(algorithm) );
	}
}
