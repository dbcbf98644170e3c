// Stand-in for the server's identity module: a check of a signature against an identity context.
package arc.mf.modules.identity;

/**
 * Verifies something against an identity context.
 */
public interface IdentityVerifier {

    /**
     * True if verified against the context (an IdentityContext).
     */
    boolean verify(Object ctx) throws Throwable;
}
