// Stand-in for the server's citeable module type: a citeable id, numbers separated by dots.
package arc.mf.modules.citeable.dtype;

/**
 * A citeable identifier, such as "1.5.23".
 */
public class CiteableIdType extends arc.dtype.HierarchicalIdType {

    public String typeName() {

        return "citeable-id";
    }
}
