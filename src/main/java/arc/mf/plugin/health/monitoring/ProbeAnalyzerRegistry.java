package arc.mf.plugin.health.monitoring;

import arc.mf.modules.health.probe.ProbeReportAnalyzer;
import arc.mf.modules.health.probe.analyzers.AnalyzerFactory;
import arc.mf.modules.health.probe.analyzers.AnalyzerRegistry;

public class ProbeAnalyzerRegistry {
	
	
	
	public static void add(String probeName,
			final PluginProbeAnalyzerFactory analyzerFactory) throws Throwable {
		
		// Creation is deferred: each time the module registry instantiates, the plugin factory
		// runs and its analyzer is wrapped.
		AnalyzerRegistry.add(probeName, new AnalyzerFactory() {
		
			@Override
			public ProbeReportAnalyzer instantiate() {

				//Create an instance using the plugin factory
				PluginProbeReportAnalyzer ppra = analyzerFactory.instantiate();

				//Wrap it in a bridge that implements the module interface
				return new PluginProbeReportAnalyzerBridge(ppra);
			}
		});
	}
	
	
	
	/**
	 * This removes whatever factory is registered under probeName.
	 */
	public static void remove(String probeName) throws Throwable {
		AnalyzerRegistry.remove(probeName);
	}
	


}
