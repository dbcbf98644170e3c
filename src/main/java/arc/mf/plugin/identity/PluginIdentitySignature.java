/*
 * Holds a reference, a signature and a MAC algorithm, and checks them against a context supplied
 * at verify time. If a PluginIdentitySignatureVerifier was given, the check is handed to it
 * through a PluginIdentityContext, with the algorithm's name. Otherwise the context verifies the
 * signature itself.
 */
package arc.mf.plugin.identity;

import arc.mf.modules.identity.IdentityContext;
import arc.mf.modules.identity.IdentityMacAlgorithm;
import arc.mf.modules.identity.IdentityVerifier;

public class PluginIdentitySignature implements IdentityVerifier {
	private byte[] _reference;
	private byte[] _signature;
	private IdentityMacAlgorithm _alg;
	private PluginIdentitySignatureVerifier _sv;
	
	public PluginIdentitySignature(byte[] reference, byte[] signature, String alg, PluginIdentitySignatureVerifier sv) {
		_reference = reference;
		_signature = signature;
		_alg = IdentityMacAlgorithm.value(alg);
		_sv = sv;
	}
	
	public final byte[] reference() {
		return _reference;
	}
	
	public final byte[] signature() {
		return _signature;
	}
	
	public final IdentityMacAlgorithm algorithm() {
		return _alg;
	}
	
	/**
	 * ctx must be an IdentityContext, or the cast throws ClassCastException.
	 */
	public final boolean verify( Object ctx ) throws Throwable {
		IdentityContext ictx = (IdentityContext) ctx;
		
		// A missing part makes the check return false instead of throwing.
		if ( _reference == null || _signature == null || _alg == null ) {
			return false;
		}
		if ( _sv == null ) {
			return ictx.verifyAuthSignature( _reference, _signature, _alg );
		}
		return _sv.verify( new PluginIdentityContext(ictx), _reference, _signature, _alg.name() );		
	}

}
