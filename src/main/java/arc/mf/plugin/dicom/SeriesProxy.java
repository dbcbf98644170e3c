/*
 * Base for a series handle that keeps a series UID and an integer id, and leaves checking,
 * creating or updating, and destroying its asset to subclasses through a ServiceExecutor.
 */
package arc.mf.plugin.dicom;

import arc.mf.plugin.ServiceExecutor;

import java.io.File;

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

    public abstract boolean assetExists(ServiceExecutor executor)
            throws Throwable;

    /**
     * studyId is a long, the same type that StudyProxy.createOrUpdateAsset returns.
     */
    public abstract long createOrUpdateAsset(ServiceExecutor executor,
            long studyId, File pssFile, String sourcePath, int number,
            int numberInStudy, int numberOfIGEStudy) throws Throwable;

    public abstract void destroyAsset(ServiceExecutor executor) throws Throwable;

}
