/*
 * Checks the server's RSA identity. Text encrypted with the server's public certificate must
 * decrypt through the cipher built from its private key, and the Base64 form must parse back to
 * the same certificate. A second alias must carry a separate key pair that works the same way.
 */
package arc.mf.plugin.encryption;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;

import javax.crypto.Cipher;

public class PluginEncryptionTest {

    /**
     * One transformation string serves both the test's encrypting cipher and the server's
     * decrypting cipher, so both sides use the same PKCS#1 padding.
     */
    private static final String RSA = "RSA/ECB/PKCS1Padding";

    /**
     * Encrypts the UTF-8 bytes with the certificate's public key. Only the matching private key
     * can recover them, which the cipher under test must hold.
     */
    private static byte[] encrypt(X509Certificate cert, String text) throws Throwable {
        Cipher c = Cipher.getInstance(RSA);
        c.init(Cipher.ENCRYPT_MODE, cert.getPublicKey());
        return c.doFinal(text.getBytes("UTF-8"));
    }

    @Test
    public void cipherFromServerIdentityDecryptsWhatItsCertificateEncrypted() throws Throwable {
        X509Certificate cert = PluginEncryption.serverPublicCertificate();
        Cipher d = PluginEncryption.createCipherFromServerIdentity(RSA, Cipher.DECRYPT_MODE);
        assertEquals("secret", new String(d.doFinal(encrypt(cert, "secret")), "UTF-8"));
        // Decoding the Base64 text and parsing it as X.509 must yield a certificate equal to the
        // one returned directly.
        assertEquals(cert, CertificateFactory.getInstance("X.509").generateCertificate(
                new ByteArrayInputStream(Base64.getDecoder().decode(PluginEncryption.encodedServerPublicCertificate()))));

        // Another alias has a key pair of its own.
        X509Certificate other = PluginEncryption.serverPublicCertificate("test.other");
        // Distinct public keys show that each alias has its own key pair, not a shared one.
        assertNotEquals(cert.getPublicKey(), other.getPublicKey());
        Cipher od = PluginEncryption.createCipherFromServerIdentity(RSA, Cipher.DECRYPT_MODE, "test.other");
        assertEquals("other", new String(od.doFinal(encrypt(other, "other")), "UTF-8"));
    }
}
