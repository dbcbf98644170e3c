/*
 * Adapts a plugin-side probe analyzer to the module's ProbeReportAnalyzer interface. The probe
 * name passes straight through, and each plugin analysis result is copied into a module Analysis.
 */
package arc.mf.plugin.health.monitoring;

import arc.mf.modules.health.probe.Analysis;
import arc.mf.modules.health.probe.ProbeReportAnalyzer;
import arc.xml.XmlDoc;

import java.util.Collection;

public class PluginProbeReportAnalyzerBridge implements ProbeReportAnalyzer {
	
	
	private PluginProbeReportAnalyzer _ppra;
	
	public PluginProbeReportAnalyzerBridge(PluginProbeReportAnalyzer reportAnalyzer) {
		_ppra = reportAnalyzer;
	}

	

	@Override
	public String probeName() {
		return _ppra.probeName();
	}

	@Override
	public Analysis analyze(Collection<XmlDoc.Element> data) {
		
		PluginProbeAnalysis ppa = _ppra.analyze(data);
		Analysis result = new Analysis( ppa.ok() );
		// Data is copied only when the plugin result reports having some, so an empty result
		// yields a bare ok or not-ok Analysis.
		if ( ppa.hasData() ) {
			result.addData( ppa.data());
		}

		return result;
	}
	
	

}
