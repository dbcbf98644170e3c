package arc.mf.plugin.dicom;

import arc.mf.plugin.ServiceExecutor;

import java.util.List;

public interface DicomAssetEngine {

	/**
	 * Whether this engine is thread safe.
	 * 
	 * @return A boolean which is true if thread safe, false otherwise.
	 */
	public boolean isThreadSafe();

	public void setConfiguration(Object config, DicomEngineContext ec);

	/**
	 * Returns the data element tags that Configured DicomAssetEngine needs to
	 * build up / update the asset model.
	 */
	public List<DataElementTag> requiredElements();

	/**
	 * For engines obtained from the server, a null study proxy is turned into an AssertionError
	 * and never returned.
	 */
	public StudyProxy createStudyProxy(ServiceExecutor executor, String studyUID,
			DataElementMap dem) throws Throwable;

	public SeriesProxy createSeriesProxy(ServiceExecutor executor, StudyProxy study, int id, DataElementMap dem)
			throws Throwable;

}
