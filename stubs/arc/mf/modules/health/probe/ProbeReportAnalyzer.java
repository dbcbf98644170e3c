// Stand-in for the server's health probe report analyzer: judges the report of one probe.
package arc.mf.modules.health.probe;

import arc.xml.XmlDoc;

import java.util.Collection;

/**
 * Analyzes the data reported by the probe it names.
 */
public interface ProbeReportAnalyzer {

    public String probeName();

    public Analysis analyze(Collection<XmlDoc.Element> data);

}
