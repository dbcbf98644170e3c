// Stand-in for the server's registry of health probe analyzers: factories kept in memory by probe
// name; the host analyzes a probe's report with a new analyzer from its factory.
package arc.mf.modules.health.probe.analyzers;

import arc.mf.modules.health.probe.Analysis;
import arc.mf.modules.health.probe.ProbeReportAnalyzer;
import arc.xml.XmlDoc;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * The analyzer factories by probe name.
 */
public class AnalyzerRegistry {

    private static final Map<String, AnalyzerFactory> _factories = new HashMap<String, AnalyzerFactory>();

    public static synchronized void add(String probeName, AnalyzerFactory factory) throws Throwable {
        _factories.put(probeName, factory);
    }

    public static synchronized void remove(String probeName) throws Throwable {
        _factories.remove(probeName);
    }

    /**
     * Analyzes the report of the named probe, or returns null when it has no analyzer. An analyzer
     * made for another probe is refused.
     */
    public static Analysis analyze(String probeName, Collection<XmlDoc.Element> report) throws Throwable {
        AnalyzerFactory f;
        synchronized (AnalyzerRegistry.class) {
            f = _factories.get(probeName);
        }
        if (f == null) {
            return null;
        }
        ProbeReportAnalyzer a = f.instantiate();
        if (!probeName.equals(a.probeName())) {
            throw new Exception("Analyzer for probe '" + a.probeName() + "' cannot analyze probe '" + probeName + "'");
        }
        return a.analyze(report);
    }

}
