// Stand-in for the server's DICOM series proxy: the series asset of one series UID in a study.
package arc.mf.modules.dicom.db;

import java.io.File;

/**
 * The asset of a series, made by an engine.
 */
public abstract class SeriesProxy {

    private String _uid;
    private int _id;

    public SeriesProxy(String uid, int id) {
        _uid = uid;
        _id = id;
    }

    public String uid() {
        return _uid;
    }

    public int id() {
        return _id;
    }

    public abstract boolean assetExists() throws Throwable;

    /**
     * Creates or updates the asset in the given study asset, returning its id.
     */
    public abstract long createOrUpdateAsset(long study, File pssFile, String sourcePath, int number,
            int numberInStudy, int numberOfIGEStudy) throws Throwable;

    public abstract void destroyAsset() throws Throwable;

}
