// Stand-in for the server's identity module: a signature presented with an identity token.
package arc.mf.modules.identity;

/**
 * A reference, its signature and the algorithm, checked by a verifier if given, else by the
 * identity context.
 */
public class IdentitySignature implements IdentityVerifier {

    private byte[] _reference;
    private byte[] _signature;
    private IdentityMacAlgorithm _alg;
    private IdentityVerifier _v;

    public IdentitySignature(byte[] reference, byte[] signature, IdentityMacAlgorithm alg, IdentityVerifier v) {
        _reference = reference;
        _signature = signature;
        _alg = alg;
        _v = v;
    }

    /**
     * True if the signature is that of the reference in the context.
     */
    public boolean verify(Object ctx) throws Throwable {
        if (_v != null) {
            return _v.verify(ctx);
        }
        return ((IdentityContext) ctx).verifyAuthSignature(_reference, _signature, _alg);
    }
}
