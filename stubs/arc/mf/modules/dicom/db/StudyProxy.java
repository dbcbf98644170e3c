// Stand-in for the server's DICOM study proxy: the study asset of one study UID.
package arc.mf.modules.dicom.db;

/**
 * The asset of a study, made by an engine.
 */
public abstract class StudyProxy {

    private String _uid;

    public StudyProxy(String uid) {
        _uid = uid;
    }

    public String uid() {
        return _uid;
    }

    /**
     * Creates or updates the asset, returning its id.
     */
    public abstract long createOrUpdateAsset() throws Throwable;

    public abstract void destroyAsset() throws Throwable;

    public abstract boolean assetExists() throws Throwable;

}
