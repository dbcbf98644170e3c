/*
 * Tests the identity helpers: HMAC hashing, signature generation and checking through
 * PluginIdentityContext, and PluginIdentitySignature checked with and without its own verifier. A
 * generated signature covers prefix, then data, then postfix. Each check therefore uses those
 * three pieces joined in that order, and a verifier sees the algorithm in its underscore spelling.
 */
package arc.mf.plugin.identity;

import static org.junit.jupiter.api.Assertions.*;

import arc.mf.modules.identity.IdentityContext;

import java.nio.charset.StandardCharsets;
import java.util.HexFormat;

import org.junit.jupiter.api.Test;

class PluginIdentityTest {

    /**
     * UTF-8 bytes of the text; keeps test keys and messages short to write.
     */
    private static byte[] b(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Both algorithm spellings, "HmacSHA256" and "HMAC_SHA256", are accepted by hash.
     */
    @Test
    void hashIsHmacSha256() throws Throwable {
        // RFC 4231, test case 2.
        byte[] h = PluginIdentityHash.hash(b("Jefe"), b("what do ya want for nothing?"), "HmacSHA256");
        assertEquals("5bdcc146bf60754e6a042426089575c75a003f089d2739839dec58b964ec3843", HexFormat.of().formatHex(h));
        // A new hash key covers prefix, data and postfix in that order.
        assertArrayEquals(PluginIdentityHash.hash(b("k"), b("pre-data-post"), "HMAC_SHA256"),
                PluginIdentityHash.generateNewHashKey(b("k"), b("pre-"), b("-post"), b("data"), "HMAC_SHA256"));
    }

    @Test
    void contextVerifiesItsOwnSignature() throws Throwable {
        // Wraps a host context whose key is "secret"; the other three arguments are null.
        PluginIdentityContext ic = new PluginIdentityContext(new IdentityContext(b("secret"), null, null, null));
        byte[] sig = ic.generateNewAuthSignature(b("a:"), b(":z"), b("payload"), "HMAC_SHA512");
        // The signature was made over "a:" + "payload" + ":z", so it checks out against
        // "a:payload:z".
        assertTrue(ic.verifyAuthSignature(b("a:payload:z"), sig, "HMAC_SHA512"));
        // Flipping one bit of the first byte must be enough for verification to fail.
        sig[0] ^= 1;
        assertFalse(ic.verifyAuthSignature(b("a:payload:z"), sig, "HMAC_SHA512"));
    }

    @Test
    void signatureWithAndWithoutVerifier() throws Throwable {
        IdentityContext ctx = new IdentityContext(b("secret"), null, null, null);
        // A null prefix and a null postfix mean the signature covers "ref" alone.
        byte[] sig = new PluginIdentityContext(ctx).generateNewAuthSignature(null, null, b("ref"), "HmacSHA1");
        assertTrue(new PluginIdentitySignature(b("ref"), sig, "HmacSHA1", null).verify(ctx));
        assertFalse(new PluginIdentitySignature(b("other"), sig, "HmacSHA1", null).verify(ctx));
        // An unknown algorithm name makes verify return false instead of throwing.
        assertFalse(new PluginIdentitySignature(b("ref"), sig, "no-such-mac", null).verify(ctx));
        // Its own verifier decides, given the wrapped context and the algorithm by name.
        String[] seen = new String[1];
        PluginIdentitySignatureVerifier v = (ic, ref, s, alg) -> {
            seen[0] = alg;
            // The verifier adds its own rule on top of the context check: the reference must be
            // exactly three bytes long.
            return ic.verifyAuthSignature(ref, s, alg) && ref.length == 3;
        };
        assertTrue(new PluginIdentitySignatureBridge(new PluginIdentitySignature(b("ref"), sig, "HmacSHA1", v)).verify(ctx));
        // The signature was built with "HmacSHA1", but the verifier receives it as "HMAC_SHA1".
        assertEquals("HMAC_SHA1", seen[0]);
        // A verifier that delegates to the context still rejects a bad signature.
        assertFalse(new PluginIdentitySignature(b("ref"), b("bad"), "HmacSHA1", v).verify(ctx));
    }
}
