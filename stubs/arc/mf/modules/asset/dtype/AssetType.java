// Stand-in for the server's asset module type: an asset given by its id or by "path=" and its path.
package arc.mf.modules.asset.dtype;

import java.util.regex.Pattern;

/**
 * An asset identifier (a number) or path ("path=" followed by the asset's path).
 */
public class AssetType extends arc.dtype.StringType {

    public AssetType() {

        super(1, Integer.MAX_VALUE, Pattern.compile("\\d+|path=.+"));
    }

    public String typeName() {

        return "asset";
    }
}
