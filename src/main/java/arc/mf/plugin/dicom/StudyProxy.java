/*
 * Base for a study handle that keeps only the study UID; subclasses check, create or update, and
 * destroy the study's asset through a ServiceExecutor.
 */
package arc.mf.plugin.dicom;

import arc.mf.plugin.ServiceExecutor;

public abstract class StudyProxy {

    private String _uid;

    public StudyProxy(String studyUID) {
        _uid = studyUID;
    }

    public String studyUID() {
        return _uid;
    }

    public abstract boolean assetExists(ServiceExecutor executor)
            throws Throwable;

    public abstract long createOrUpdateAsset(ServiceExecutor executor)
            throws Throwable;

    public abstract void destroyAsset(ServiceExecutor executor)
            throws Throwable;

}
