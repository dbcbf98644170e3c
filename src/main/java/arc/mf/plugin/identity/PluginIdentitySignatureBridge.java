/*
 * Adapts a PluginIdentitySignature to IdentitySignature by copying its reference, signature and
 * algorithm to the superclass. verify is routed back to the wrapped object.
 */
package arc.mf.plugin.identity;

import arc.mf.modules.identity.IdentitySignature;

public class PluginIdentitySignatureBridge extends IdentitySignature {
	
	private PluginIdentitySignature _pis;
	
	public PluginIdentitySignatureBridge( PluginIdentitySignature pis ) {
		super( pis.reference(), pis.signature(), pis.algorithm(), null );
		_pis = pis;
	}
	
	public boolean verify( Object ctx ) throws Throwable {
		if ( _pis == null ) {
			return false;
		}
		return _pis.verify( ctx );
	}
}
