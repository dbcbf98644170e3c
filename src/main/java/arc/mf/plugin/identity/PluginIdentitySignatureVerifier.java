/*
 * Callback that lets plugin code decide whether a signature matches its reference.
 */
package arc.mf.plugin.identity;

public interface PluginIdentitySignatureVerifier {
	boolean verify( PluginIdentityContext ic, byte[] reference, byte[] signature, String algorithm ) throws Throwable;
}
