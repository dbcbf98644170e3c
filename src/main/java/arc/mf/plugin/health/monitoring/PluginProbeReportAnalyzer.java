package arc.mf.plugin.health.monitoring;

import arc.xml.XmlDoc;

import java.util.Collection;

/** A report analyzer is used by a probe to analyze the results
   of a probe report.  The analyzer can be used to examine
   attributes and the data to ensure the probe is meeting
   certain expected criteria.  The criteria may be
   fixed by definition or be configurable.  In most
   cases, the analyzer just populates the probe to
   indicate whether is "ok" or not and fills in/enhanced
   data.  But, in special cases, the classes may also
   choose to throw exceptions as well. 
   
 */
public interface PluginProbeReportAnalyzer {

	/**
	 * The name of the probe associated with this analyzer.  This is
	 * used to assess the validity of the analyzer against the 
	 * probe it is to be associated with.
	 * 
	 * @return - the name of the probe this analyzer is associated with.
	 */
	public String probeName();


	/** Analyze the results of a probe execution. 
	 * 
	 * @param data - data returned by a probe
	 * @return - the results of the analysis. 
	 */
	public PluginProbeAnalysis analyze(Collection<XmlDoc.Element> data);

}
