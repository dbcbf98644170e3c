/*
 * Static pass-throughs that give plugins the server's identity. Two overloads build a javax.crypto
 * Cipher keyed with the server's private key, and the rest return the matching public certificate,
 * its encoded text or a certificate context. Each method also has an overload that takes an alias.
 */
package arc.mf.plugin.encryption;

import arc.mf.server.Server;

import java.security.cert.X509Certificate;

import javax.crypto.Cipher;

public class PluginEncryption {

	public static Cipher createCipherFromServerIdentity(String transformation, int mode)
			throws Throwable {
		// Cipher.getInstance runs before init, so an unknown transformation throws before any key
		// is fetched; mode takes a Cipher constant such as Cipher.DECRYPT_MODE.
		Cipher cipher = Cipher.getInstance(transformation);
		cipher.init(mode, Server.privateKey());
		return cipher;
	}

	public static Cipher createCipherFromServerIdentity(String transformation, int mode,
			String certificateAlias) throws Throwable {
		Cipher cipher = Cipher.getInstance(transformation);
		cipher.init(mode, Server.privateKey(certificateAlias));
		return cipher;
	}

	public static X509Certificate serverPublicCertificate() {
		return Server.publicCertificate();
	}

	public static X509Certificate serverPublicCertificate(String alias ) {
		return Server.publicCertificate(alias);
	}

	public static String encodedServerPublicCertificate() throws Throwable {

		return Server.encodedPublicCertificate();
	}

	public static String encodedServerPublicCertificate(String alias ) throws Throwable {

		return Server.encodedPublicCertificate(alias);
	}

	public static String contextForServicePublicCertificate() throws Throwable {

		return Server.contextForPublicCertificate();
	}

	public static String contextForServicePublicCertificate(String alias ) throws Throwable {

		return Server.contextForPublicCertificate(alias);
	}

}
