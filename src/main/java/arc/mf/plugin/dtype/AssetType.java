package arc.mf.plugin.dtype;

/**
 * An arg data type that represents the identifier/alias of an asset.
 *
 */
public class AssetType extends DataType {

    public static final AssetType DEFAULT = new AssetType();

    /**
     * Constructor.
     */
    public AssetType() {

        // Wraps the asset module's own type. DEFAULT is one shared instance.
        super(new arc.mf.modules.asset.dtype.AssetType());
    }
}
