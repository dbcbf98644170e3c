// Stand-in for the server's asset content: the asset's file.
package arc.mf.modules.asset.content;

import arc.streams.LongFileInputStream;
import arc.streams.LongInputStream;

import java.io.File;

/**
 * The content of an asset.
 */
public class AssetContent {

    private File _file;

    public AssetContent(File file) {
        _file = file;
    }

    /**
     * A new stream of the content; the caller closes it.
     */
    public LongInputStream releaseStream() throws Throwable {
        return new LongFileInputStream(_file);
    }
}
