// Stand-in for the server's DICOM asset engine: builds the study and series proxies of a data set.
package arc.mf.modules.dicom.db;

import arc.media.dicom.DataElementMap;
import arc.media.dicom.DataElementTag;

import java.util.List;

/**
 * An engine that maps DICOM data sets to study and series assets.
 */
public interface DicomAssetEngine {

    public boolean isThreadSafe();

    public void setConfiguration(Object config, DicomEngineContext ec);

    /**
     * The tags the engine needs from each data set.
     */
    public List<DataElementTag> requiredElements();

    public StudyProxy createStudyProxy(String studyUID, DataElementMap dem) throws Throwable;

    public SeriesProxy createSeriesProxy(StudyProxy study, int id, DataElementMap dem) throws Throwable;

}
