/*
 * Checks that a plugin probe analyzer, once registered under a probe name, serves the host's
 * analysis of that probe's reports. Its verdict and data are carried back to the host's analysis,
 * and after removal the host returns no analysis for the probe.
 */
package arc.mf.plugin.health.monitoring;

import arc.mf.modules.health.probe.Analysis;
import arc.mf.modules.health.probe.analyzers.AnalyzerRegistry;
import arc.xml.XmlDoc;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class ProbeAnalyzerRegistryTest {

    /**
     * Not ok when a volume reports less than 10 free; the low volumes become the analysis data.
     */
    private static class FreeSpaceAnalyzer implements PluginProbeReportAnalyzer {
        public String probeName() {
            return "disk";
        }

        /**
         * The threshold is strict: 12 free passes and 3 fails. Each failing volume becomes a "low"
         * element holding that volume's name.
         */
        public PluginProbeAnalysis analyze(Collection<XmlDoc.Element> data) {
            List<XmlDoc.Element> low = new ArrayList<XmlDoc.Element>();
            for (XmlDoc.Element e : data) {
                if (Integer.parseInt(e.value("free")) < 10) {
                    low.add(new XmlDoc.Element("low", e.value("name")));
                }
            }
            // The analysis is ok exactly when no volume was low. The list is added even when
            // empty.
            PluginProbeAnalysis a = new PluginProbeAnalysis(low.isEmpty());
            a.addData(low);
            return a;
        }
    }

    private static XmlDoc.Element volume(String name, int free) {
        XmlDoc.Element e = new XmlDoc.Element("volume");
        e.add("name", name);
        e.add("free", String.valueOf(free));
        return e;
    }

    @Test
    void hostAnalyzesReportsThroughPluginAnalyzerUntilRemoved() throws Throwable {
        // Registers a supplier rather than an instance, so the host creates analyzers as it needs
        // them.
        ProbeAnalyzerRegistry.add("disk", FreeSpaceAnalyzer::new);

        Analysis ok = AnalyzerRegistry.analyze("disk", List.of(volume("sda", 50), volume("sdb", 12)));
        assertTrue(ok.ok());
        // An empty list of low volumes reaches the host as null data.
        assertNull(ok.data());

        Analysis low = AnalyzerRegistry.analyze("disk", List.of(volume("sda", 50), volume("sdb", 3)));
        assertFalse(low.ok());
        assertEquals(1, low.data().size());
        assertEquals("low", low.data().get(0).name());
        assertEquals("sdb", low.data().get(0).value());

        // Removal unregisters the analyzer, so the host returns null for the same probe name.
        ProbeAnalyzerRegistry.remove("disk");
        assertNull(AnalyzerRegistry.analyze("disk", List.of(volume("sda", 3))));
    }

}
