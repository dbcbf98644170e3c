// Stand-in for the server's health probe analyzer factory.
package arc.mf.modules.health.probe.analyzers;

import arc.mf.modules.health.probe.ProbeReportAnalyzer;

/**
 * Makes an analyzer each time a probe report is analyzed.
 */
public interface AnalyzerFactory {

    public ProbeReportAnalyzer instantiate();

}
