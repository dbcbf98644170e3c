package arc.mf.plugin.health.monitoring;

/**
 * Each call through ProbeAnalyzerRegistry invokes this once and wraps the result in a bridge.
 */
public interface PluginProbeAnalyzerFactory {

	/**
	 * Create an instance of an analyzer.
	 * 
	 * @return the Analyzer.
	 */
	public PluginProbeReportAnalyzer instantiate();

}
