/*
 * Checks the bridge between the plugin DICOM engine API and the host's engine chain. The plugin
 * module registers its engine factory when loaded, and the test registers a host engine type
 * directly. A host DicomEngineContext is then built from an ordered chain: the plugin type first,
 * then the host type. The host-side engine for the plugin type converts the required tags and
 * passes the host data element map to the plugin engine. It also wraps the plugin's study and
 * series proxies, and the plugin study proxy takes its asset id from the next engine, the host
 * one.
 */
package arc.mf.plugin.dicom;

import arc.mf.modules.plugin.PluginServiceExecutor;
import arc.mf.plugin.ConfigurationResolver;
import arc.mf.plugin.PluginModule;
import arc.mf.plugin.PluginService;
import arc.mf.plugin.ServiceExecutor;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class DicomAssetEngineRegistryTest {

    /**
     * These are plugin-side tags; tag() converts each to the host tag with the same group and
     * element, so both sides address the same elements.
     */
    static final DataElementTag PATIENT = new DataElementTag(0x0010, 0x0010);
    static final DataElementTag ITEMS = new DataElementTag(0x0008, 0x1115);
    static final DataElementTag MODALITY = new DataElementTag(0x0008, 0x0060);
    static final DataElementTag THICKNESS = new DataElementTag(0x0018, 0x0050);

    /** The assets the plugin engine made: study UID to description. */
    static final Map<String, String> ASSETS = new HashMap<String, String>();

    /** The map the host's own engine was handed. */
    static arc.media.dicom.DataElementMap serverMap;

    /**
     * The plugin's engine: a study described from the data set, whose asset id comes from the
     * next engine of the chain.
     */
    static class PluginEngine implements DicomAssetEngine {
        private String _prefix;
        private DicomEngineContext _ec;

        public boolean isThreadSafe() {
            return true;
        }

        public void setConfiguration(Object config, DicomEngineContext ec) {
            // The configuration is whatever createConfiguration returned, here the prefix string
            // taken from the chain entry.
            _prefix = (String) config;
            _ec = ec;
        }

        public List<DataElementTag> requiredElements() {
            return List.of(PATIENT);
        }

        public StudyProxy createStudyProxy(ServiceExecutor executor, String uid, DataElementMap dem)
                throws Throwable {
            // Reads the data set through the plugin DataElementMap: the person name, the modality
            // from the first item of the sequence, the thickness as a double, and the modality
            // again as an int with -1 as the default.
            DicomPersonName pn = (DicomPersonName) dem.valueOf(PATIENT);
            DataElementMap item = (DataElementMap) ((List<?>) dem.valueOf(ITEMS)).get(0);
            String desc = _prefix + ":" + pn.convertToSingleString() + ":" + item.stringValue(MODALITY)
                    + ":" + dem.doubleValue(THICKNESS) + ":" + dem.intValue(MODALITY, -1);
            // nextEngineTypeAfter follows the chain order, so the next type here is server-test
            // and next is the host engine's study proxy.
            final StudyProxy next = _ec.engine(_ec.nextEngineTypeAfter("plugin-test"))
                    .createStudyProxy(executor, uid, dem);
            return new StudyProxy(uid) {
                public boolean assetExists(ServiceExecutor e) throws Throwable {
                    // The asset exists only when this engine recorded the study and the next
                    // engine's asset exists too.
                    return ASSETS.containsKey(studyUID()) && next.assetExists(e);
                }

                public long createOrUpdateAsset(ServiceExecutor e) throws Throwable {
                    ASSETS.put(studyUID(), desc);
                    // The asset id returned is the next engine's, which is 42 for the host engine.
                    return next.createOrUpdateAsset(e);
                }

                public void destroyAsset(ServiceExecutor e) {
                    // Only the local record is removed; because assetExists needs that record, the
                    // study then reads as absent.
                    ASSETS.remove(studyUID());
                }
            };
        }

        public SeriesProxy createSeriesProxy(ServiceExecutor executor, StudyProxy study, int id,
                DataElementMap dem) {
            // The series uid joins the study uid and the series id with a dot: 1.2.3 and 7 give
            // 1.2.3.7.
            return new SeriesProxy(study.studyUID() + "." + id, id) {
                public boolean assetExists(ServiceExecutor e) {
                    return false;
                }

                public long createOrUpdateAsset(ServiceExecutor e, long studyId, File f, String source,
                        int number, int numberInStudy, int numberOfIGEStudy) {
                    // Packs the arguments into one number: studyId 5 with 1, 2 and 3 gives 5000 +
                    // 100 + 20 + 3 = 5123.
                    return studyId * 1000 + number * 100 + numberInStudy * 10 + numberOfIGEStudy;
                }

                public void destroyAsset(ServiceExecutor e) {
                }
            };
        }
    }

    /** A plugin module that registers its engine factory when the host loads it. */
    static class DicomModule implements PluginModule {
        public String version() {
            return "1";
        }

        public String vendor() {
            return "test";
        }

        public String description() {
            return "DICOM engine";
        }

        public void initialize(ConfigurationResolver cr) {
            // The factory is registered during initialize, so the plugin-test type exists only
            // after the host loads the module.
            DicomAssetEngineRegistry.register(new DicomAssetEngineFactory() {
                public String type() {
                    return "plugin-test";
                }

                public String description() {
                    return "test engine";
                }

                public Map<String, String> arguments() {
                    return Map.of("prefix", "description prefix");
                }

                public Object createConfiguration(Map<String, String> args) {
                    return args.get("prefix");
                }

                public DicomAssetEngine instantate() {
                    return new PluginEngine();
                }
            });
        }

        public Collection<PluginService> services() {
            return null;
        }

        public void shutdown(ConfigurationResolver cr) {
        }
    }

    /** The host's own engine type, next in the chain: its study asset gets id 42. */
    static class ServerEngine implements arc.mf.modules.dicom.db.DicomAssetEngine {
        public boolean isThreadSafe() {
            return false;
        }

        public void setConfiguration(Object config, arc.mf.modules.dicom.db.DicomEngineContext ec) {
        }

        public List<arc.media.dicom.DataElementTag> requiredElements() {
            return null;
        }

        public arc.mf.modules.dicom.db.StudyProxy createStudyProxy(String uid, arc.media.dicom.DataElementMap dem) {
            // Kept so the test can check which map object reached the host engine.
            serverMap = dem;
            return new arc.mf.modules.dicom.db.StudyProxy(uid) {
                // The flag is held per proxy; createOrUpdateAsset and destroyAsset toggle it, and
                // assetExists reports it.
                private boolean _made;

                public long createOrUpdateAsset() {
                    _made = true;
                    return 42;
                }

                public void destroyAsset() {
                    _made = false;
                }

                public boolean assetExists() {
                    return _made;
                }
            };
        }

        public arc.mf.modules.dicom.db.SeriesProxy createSeriesProxy(arc.mf.modules.dicom.db.StudyProxy study,
                int id, arc.media.dicom.DataElementMap dem) {
            return null;
        }
    }

    private static arc.media.dicom.DataElementTag tag(DataElementTag t) {
        return new arc.media.dicom.DataElementTag(t.group(), t.element());
    }

    @Test
    void hostRunsPluginEngineBridgedBothWays() throws Throwable {
        PluginServiceExecutor.INSTANCE.load(new DicomModule());
        arc.mf.modules.dicom.db.DicomAssetEngineRegistry.register(new arc.mf.modules.dicom.db.DicomAssetEngineFactory() {
            public String type() {
                return "server-test";
            }

            public String description() {
                return "host engine";
            }

            public Map<String, String> arguments() {
                return Map.of();
            }

            public Object createConfiguration(Map<String, String> args) {
                return null;
            }

            public arc.mf.modules.dicom.db.DicomAssetEngine instantate() {
                return new ServerEngine();
            }
        });
        // A LinkedHashMap keeps insertion order, and that order sets the chain: plugin-test first,
        // server-test next.
        Map<String, Map<String, String>> chain = new LinkedHashMap<String, Map<String, String>>();
        chain.put("plugin-test", Map.of("prefix", "P"));
        chain.put("server-test", Map.of());
        arc.mf.modules.dicom.db.DicomEngineContext ctx = new arc.mf.modules.dicom.db.DicomEngineContext(chain);

        arc.mf.modules.dicom.db.DicomAssetEngine eng = ctx.engine("plugin-test");
        // The plugin's PATIENT tag comes back as the equal host tag.
        assertEquals(List.of(tag(PATIENT)), eng.requiredElements());

        arc.media.dicom.DataElementMap item = new arc.media.dicom.DataElementMap(false);
        item.set(tag(MODALITY), "CT");
        arc.media.dicom.DataElementMap dem = new arc.media.dicom.DataElementMap(false);
        dem.set(tag(PATIENT), new arc.media.dicom.DicomPersonName("Smith^John", null, "John", null, "Smith", null));
        // MODALITY is set only on the item, not on dem, which is why intValue on dem falls back to
        // -1.
        dem.set(tag(ITEMS), List.of(item));
        // Set as a TypedObject holding the text 2.5; doubleValue reads it as 2.5.
        dem.set(tag(THICKNESS), new arc.media.dicom.TypedObject("2.5"));

        arc.mf.modules.dicom.db.StudyProxy study = eng.createStudyProxy("1.2.3", dem);
        // The map the plugin engine passes on to the next engine arrives there as this very host
        // map, not a copy.
        assertSame(dem, serverMap);
        assertEquals("1.2.3", study.uid());
        assertFalse(study.assetExists());
        assertEquals(42, study.createOrUpdateAsset());
        assertTrue(study.assetExists());
        // Traced: prefix P from the chain entry, the name John Smith, modality CT from the item,
        // thickness 2.5, and -1 for the int modality that dem lacks.
        assertEquals("P:John Smith:CT:2.5:-1", ASSETS.get("1.2.3"));

        arc.mf.modules.dicom.db.SeriesProxy series = eng.createSeriesProxy(study, 7, dem);
        assertEquals("1.2.3.7", series.uid());
        // 5 * 1000 + 1 * 100 + 2 * 10 + 3 = 5123; the plugin series proxy ignores the null file
        // and the source string.
        assertEquals(5123, series.createOrUpdateAsset(5, null, "src", 1, 2, 3));

        study.destroyAsset();
        // False because the plugin proxy dropped its record, even though the host proxy was never
        // told.
        assertFalse(study.assetExists());
    }

}
