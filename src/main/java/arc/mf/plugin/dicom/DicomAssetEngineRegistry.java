/*
 * Connects plugin-side DICOM asset engines to the server's DICOM module by wrapping each plugin
 * interface in an adapter for the module's counterpart, and back again. register wraps a factory
 * in FactoryBridge, whose engines are EngineBridges that turn module study and series requests
 * into plugin calls. On the way, EngineBridge translates maps and tags and runs the plugin code in
 * plugin service context with one shared ServiceExecutor. The reverse adapters
 * (PluginEngineBridge, PluginStudyBridge, PluginSeriesBridge) let a plugin engine use a module
 * engine obtained from DicomEngineContext. Adapters recover each other's wrapped objects by
 * casting, so maps and proxies passed across must be the matching bridge types.
 */
package arc.mf.plugin.dicom;

import arc.media.dicom.TypedObject;
import arc.mf.modules.plugin.PluginServiceExecutor;
import arc.mf.plugin.PluginService;
import arc.mf.plugin.PluginThread;
import arc.mf.plugin.ServerRoute;
import arc.mf.plugin.atomic.AtomicExecutor;
import arc.mf.plugin.atomic.AtomicOperation;
import arc.xml.XmlDoc;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class DicomAssetEngineRegistry {

	/**
	 * Forwards every service call to the module's PluginServiceExecutor singleton; the atomic
	 * overload instead goes through AtomicExecutor, passing this instance as the executor.
	 */
	private static class ServiceExecutor implements arc.mf.plugin.ServiceExecutor {
		@Override
		public XmlDoc.Element execute(String service) throws Throwable {
			return PluginServiceExecutor.INSTANCE.execute(service);
		}

		@Override
		public XmlDoc.Element execute(String service, XmlDoc.Element args) throws Throwable {
			return PluginServiceExecutor.INSTANCE.execute(service, args);
		}

		@Override
		public XmlDoc.Element execute(String service, XmlDoc.Element args, PluginService.Inputs inputs,
				PluginService.Outputs outputs) throws Throwable {
			return PluginServiceExecutor.INSTANCE.execute(service, args, inputs,
					outputs);
		}

		@Override
		public XmlDoc.Element execute(String service, String args, PluginService.Inputs inputs,
				PluginService.Outputs outputs) throws Throwable {
			return PluginServiceExecutor.INSTANCE.execute(service, args, inputs,
					outputs);
		}

		@Override
		public void execute(Object key, AtomicOperation op) throws Throwable {
			AtomicExecutor.execute(this, key, op);
		}

		@Override
		public XmlDoc.Element execute(ServerRoute server, String service)
				throws Throwable {
			return PluginServiceExecutor.INSTANCE.execute(server, service);
		}

		@Override
		public XmlDoc.Element execute(ServerRoute server, String service, XmlDoc.Element args)
				throws Throwable {
			return PluginServiceExecutor.INSTANCE.execute(server, service, args);
		}

		@Override
		public XmlDoc.Element execute(ServerRoute server, String service,
				XmlDoc.Element args, PluginService.Inputs inputs, PluginService.Outputs outputs) throws Throwable {
			return PluginServiceExecutor.INSTANCE.execute(server, service, args,
					inputs, outputs);
		}

		@Override
		public XmlDoc.Element execute(ServerRoute server, String service, String args,
				PluginService.Inputs inputs, PluginService.Outputs outputs) throws Throwable {
			return PluginServiceExecutor.INSTANCE.execute(server, service, args,
					inputs, outputs);
		}
	}

	/**
	 * Single stateless instance shared by all bridges and handed to plugin engine and proxy
	 * methods as their executor.
	 */
	private static final ServiceExecutor SERVICE_EXECUTOR = new ServiceExecutor();

	/**
	 * Presents a module DataElementMap through the plugin interface; each lookup rebuilds a module
	 * tag from the group and element, and module-typed results are converted to plugin types.
	 */
	private static class DataElementMapBridge implements DataElementMap {

		private arc.media.dicom.DataElementMap _em;

		public DataElementMapBridge(arc.media.dicom.DataElementMap em) {
			_em = em;
		}

		/**
		 * Used by PluginEngineBridge to recover the wrapped module map when a plugin map is passed
		 * back to a module engine.
		 */
		public arc.media.dicom.DataElementMap map() {
			return _em;
		}

		@Override
		public boolean bigEndian() throws Throwable {
			return _em.bigEndian();
		}

		@Override
		public Date dateValue(DataElementTag de) throws Throwable {
			return _em.dateValue(new arc.media.dicom.DataElementTag(de.group(),
					de.element()));
		}

		@Override
		public double doubleValue(DataElementTag de) throws Throwable {
			return _em.doubleValue(new arc.media.dicom.DataElementTag(
					de.group(), de.element()));
		}

		@Override
		public double doubleValue(DataElementTag de, double defaultValue)
				throws Throwable {
			return _em.doubleValue(new arc.media.dicom.DataElementTag(
					de.group(), de.element()), defaultValue);
		}

		@Override
		public double[] doubleValues(DataElementTag de) throws Throwable {
			return _em.doubleValues(new arc.media.dicom.DataElementTag(
					de.group(), de.element()));
		}
		
		/**
		 * A null tag collection stays null; otherwise tags are copied into a new Vector in
		 * iteration order, so changing the result does not touch the module's collection.
		 */
		@Override
		public Collection<DataElementTag> elements() throws Throwable {
			Collection<arc.media.dicom.DataElementTag> es = _em.elements();
			if (es == null) {
				return null;
			}
			Vector<DataElementTag> ess = new Vector<DataElementTag>(es.size());
			Iterator<arc.media.dicom.DataElementTag> it = es.iterator();
			while (it.hasNext()) {
				arc.media.dicom.DataElementTag de = it.next();
				ess.add(new DataElementTag(de.group(), de.element()));
			}
			return ess;
		}

		@Override
		public boolean hasValue(DataElementTag de) throws Throwable {
			return _em.hasValue(new arc.media.dicom.DataElementTag(de.group(),
					de.element()));
		}

		@Override
		public int intValue(DataElementTag de) throws Throwable {
			return _em.intValue(new arc.media.dicom.DataElementTag(de.group(),
					de.element()));
		}

		@Override
		public int intValue(DataElementTag de, int defaultValue)
				throws Throwable {
			return _em.intValue(new arc.media.dicom.DataElementTag(de.group(),
					de.element()), defaultValue);
		}

		@Override
		public short shortValue(DataElementTag de) throws Throwable {
			return _em.shortValue(new arc.media.dicom.DataElementTag(
					de.group(), de.element()));
		}

		@Override
		public short shortValue(DataElementTag de, short defaultValue)
				throws Throwable {
			return _em.shortValue(new arc.media.dicom.DataElementTag(
					de.group(), de.element()), defaultValue);
		}

		/**
		 * The module result is held as Object and converted with toString; null passes through
		 * unchanged.
		 */
		@Override
		public String stringValue(DataElementTag de) throws Throwable {
			Object e = _em.stringValue(new arc.media.dicom.DataElementTag(
					de.group(), de.element()));
			if (e == null) {
				return null;
			}
			return e.toString();
		}

		@Override
		public String stringValue(DataElementTag de, String defaultValue)
				throws Throwable {
			Object e = _em.stringValue(new arc.media.dicom.DataElementTag(
					de.group(), de.element()), defaultValue);
			if (e == null) {
				return null;
			}
			return e.toString();
		}

		@Override
		public int unsignedShortValue(DataElementTag de) throws Throwable {
			return _em.unsignedShortValue(new arc.media.dicom.DataElementTag(
					de.group(), de.element()));
		}

		@Override
		public int unsignedShortValue(DataElementTag de, int defaultValue)
				throws Throwable {
			return _em.unsignedShortValue(new arc.media.dicom.DataElementTag(
					de.group(), de.element()), defaultValue);
		}

		/**
		 * Fetches the raw module value and converts it recursively through valueOf(Object), so
		 * nested maps, person names and lists come back as plugin-side objects.
		 */
		@Override
		public Object valueOf(DataElementTag de) throws Throwable {
			Object o = _em.valueOf(new arc.media.dicom.DataElementTag(
					de.group(), de.element()));
			if (o == null) {
				return null;
			}
			return valueOf(o);
		}

		/**
		 * Rules in order: module maps become new bridges, module person names are copied field by
		 * field into a plugin DicomPersonName, collections become Vectors of converted items, and
		 * TypedObjects are unwrapped and their inner value converted again; anything else is
		 * returned as is. For example, a TypedObject holding a list of two person names yields a
		 * two-item Vector of plugin DicomPersonName.
		 */
		private Object valueOf(Object o) {
			if (o instanceof arc.media.dicom.DataElementMap) {
				return new DataElementMapBridge(
						(arc.media.dicom.DataElementMap) o);
			}
			if (o instanceof arc.media.dicom.DicomPersonName) {
				arc.media.dicom.DicomPersonName pn = (arc.media.dicom.DicomPersonName) o;
				return new DicomPersonName(pn.fullName(), pn.prefix(),
						pn.first(), pn.middle(), pn.last(), pn.suffix());
			}
			if (o instanceof Collection) {
				return valuesOf(o);
			}
			if (o instanceof TypedObject) {
				TypedObject to = (TypedObject) o;
				// Casting to Object makes the call resolve to this converter whatever value()'s
				// declared type is.
				return valueOf((Object) to.value());
			}
			return o;
		}

		/**
		 * Gives a collection for any present value: a collection is converted item by item, a
		 * single value is wrapped in a one-item Vector; only an absent value gives null.
		 */
		@Override
		public Collection valuesOf(DataElementTag de) throws Throwable {
			Object o = _em.valueOf(new arc.media.dicom.DataElementTag(
					de.group(), de.element()));
			if (o == null) {
				return null;
			}
			return valuesOf(o);
		}

		private Collection valuesOf(Object o) {
			if (o instanceof Collection) {
				Collection c = (Collection) o;
				Vector v = new Vector(c.size());
				Iterator it = c.iterator();
				while (it.hasNext()) {
					Object co = it.next();
					v.add(valueOf(co));
				}
				return v;
			} else {
				Vector c = new Vector(1);
				c.add(valueOf(o));
				return c;
			}
		}

	}

	/**
	 * Module-side study proxy around a plugin StudyProxy; each asset operation runs through
	 * PluginThread.executeInPluginServiceContext with the shared executor, so the plugin's code
	 * runs in plugin service context.
	 */
	private static class StudyBridge extends
			arc.mf.modules.dicom.db.StudyProxy {

		private StudyProxy _study;

		public StudyBridge(StudyProxy study) {
			super(study.studyUID());
			_study = study;
		}

		/**
		 * EngineBridge.createSeriesProxy casts the module study back to this type and uses this
		 * accessor to hand the original plugin study to the plugin engine.
		 */
		public StudyProxy study() {
			return _study;
		}

		@Override
		public long createOrUpdateAsset() throws Throwable {
			return PluginThread
					.executeInPluginServiceContext(new PluginThread.ServiceExecution<Long>(){
						@Override
						public Long execute() throws Throwable {
                            return _study.createOrUpdateAsset(SERVICE_EXECUTOR);
						}
					});
		}

		@Override
		public void destroyAsset() throws Throwable {
			// The Void execution returns null only to satisfy the generic ServiceExecution type.
			PluginThread.executeInPluginServiceContext(new PluginThread.ServiceExecution<Void>() {
				@Override
				public Void execute() throws Throwable {
					_study.destroyAsset(SERVICE_EXECUTOR);
					return null;
				}
			});
		}

		@Override
		public boolean assetExists() throws Throwable {
			return PluginThread.executeInPluginServiceContext(new PluginThread.ServiceExecution<Boolean>() {
				@Override
				public Boolean execute() throws Throwable {
					return _study.assetExists(SERVICE_EXECUTOR);
				}
			});
		}
	}

	/**
	 * Plugin-side study proxy over a module study; the executor argument is ignored and calls go
	 * straight to the module proxy without entering plugin service context.
	 */
	private static class PluginStudyBridge extends StudyProxy {

		private arc.mf.modules.dicom.db.StudyProxy _sp;

		public PluginStudyBridge(arc.mf.modules.dicom.db.StudyProxy sp) {
			super(sp.uid());
			_sp = sp;
		}

		@Override
		public long createOrUpdateAsset(arc.mf.plugin.ServiceExecutor executor)
				throws Throwable {
			return _sp.createOrUpdateAsset();
		}

		@Override
		public void destroyAsset(arc.mf.plugin.ServiceExecutor executor) throws Throwable {
			_sp.destroyAsset();
		}

		@Override
		public boolean assetExists(arc.mf.plugin.ServiceExecutor executor) throws Throwable {
			return _sp.assetExists();
		}

	}

	/**
	 * Module-side series proxy around a plugin SeriesProxy, keeping its uid and id; every asset
	 * call is forwarded inside plugin service context.
	 */
	private static class SeriesBridge extends
			arc.mf.modules.dicom.db.SeriesProxy {

		private SeriesProxy _series;

		public SeriesBridge(SeriesProxy series) {
			super(series.uid(), series.id());
			_series = series;
		}

		@Override
		public boolean assetExists() throws Throwable {
			return PluginThread.executeInPluginServiceContext(new PluginThread.ServiceExecution<Boolean>() {
				@Override
				public Boolean execute() throws Throwable {
					return _series.assetExists(SERVICE_EXECUTOR);
				}
			});
		}

		/**
		 * Parameters are final because the anonymous execution captures them; they are passed on
		 * unchanged after the shared executor.
		 */
		@Override
		public long createOrUpdateAsset(final long study, final File af, final String mimeType,
				final int imin, final int imax, final int size)
				throws Throwable {
			return PluginThread.executeInPluginServiceContext(new PluginThread.ServiceExecution<Long>() {
				@Override
				public Long execute() throws Throwable {
					return _series.createOrUpdateAsset(SERVICE_EXECUTOR, study, af,
							mimeType, imin, imax, size);
				}
			});
		}

		@Override
		public void destroyAsset() throws Throwable {
			PluginThread.executeInPluginServiceContext(new PluginThread.ServiceExecution<Void>() {
				@Override
				public Void execute() throws Throwable {
					_series.destroyAsset(SERVICE_EXECUTOR);
					return null;
				}
			});
		}

	}

	/**
	 * Plugin-side series proxy over a module series; unlike PluginStudyBridge, each call is
	 * wrapped in plugin service context, and the supplied executor is not used.
	 */
	private static class PluginSeriesBridge extends SeriesProxy {

		private arc.mf.modules.dicom.db.SeriesProxy _sp;

		public PluginSeriesBridge(arc.mf.modules.dicom.db.SeriesProxy sp) {
			super(sp.uid(), sp.id());
			_sp = sp;
		}

		@Override
		public boolean assetExists(arc.mf.plugin.ServiceExecutor executor) throws Throwable {
			return PluginThread.executeInPluginServiceContext(new PluginThread.ServiceExecution<Boolean>() {
				@Override
				public Boolean execute() throws Throwable {
					return _sp.assetExists();
				}
			});
		}

		@Override
		public long createOrUpdateAsset(arc.mf.plugin.ServiceExecutor executor, final long study, final File data,
				final String mimeType, final int imin, final int imax, final int size)
				throws Throwable {
			return PluginThread.executeInPluginServiceContext(new PluginThread.ServiceExecution<Long>() {
				@Override
				public Long execute() throws Throwable {
					return _sp.createOrUpdateAsset(study, data, mimeType, imin, imax,
							size);
				}
			});
		}

		@Override
		public void destroyAsset(arc.mf.plugin.ServiceExecutor executor) throws Throwable {
			PluginThread.executeInPluginServiceContext(new PluginThread.ServiceExecution<Void>() {
				@Override
				public Void execute() throws Throwable {
					_sp.destroyAsset();
					return null;
				}
			});
		}
	}

	/**
	 * Module-side engine delegating to a plugin engine: incoming module maps are wrapped in
	 * DataElementMapBridge, returned plugin proxies in StudyBridge or SeriesBridge, and tag lists
	 * are converted between the two tag types.
	 */
	private static class EngineBridge implements
			arc.mf.modules.dicom.db.DicomAssetEngine {

		private DicomAssetEngine _eng;

		public EngineBridge(DicomAssetEngine eng) {
			_eng = eng;
		}
		
		/**
		 * Lets convertToPluginEngine return the original plugin engine instead of wrapping this
		 * bridge again.
		 */
		public DicomAssetEngine engine(){
			return _eng;
		}

		@Override
		public boolean isThreadSafe() {
			return _eng.isThreadSafe();
		}

		@Override
		public arc.mf.modules.dicom.db.SeriesProxy createSeriesProxy(
				final arc.mf.modules.dicom.db.StudyProxy study, final int id,
				final arc.media.dicom.DataElementMap dem) throws Throwable {
			// The module must pass back a study created by createStudyProxy here; any other
			// StudyProxy implementation makes this cast throw ClassCastException.
			final StudyBridge sb = (StudyBridge) study;
			return PluginThread.executeInPluginServiceContext(new PluginThread.ServiceExecution<SeriesBridge>() {
				@Override
				public SeriesBridge execute() throws Throwable {
					return new SeriesBridge(_eng.createSeriesProxy(
							SERVICE_EXECUTOR, sb.study(), id,
							new DataElementMapBridge(dem)));
				}
			});
		}

		@Override
		public arc.mf.modules.dicom.db.StudyProxy createStudyProxy(
				final String studyUID, final arc.media.dicom.DataElementMap dem)
				throws Throwable {
			return PluginThread.executeInPluginServiceContext(new PluginThread.ServiceExecution<StudyBridge>() {
				@Override
				public StudyBridge execute() throws Throwable {
					return new StudyBridge(_eng.createStudyProxy(
							SERVICE_EXECUTOR, studyUID,
							new DataElementMapBridge(dem)));
				}
			});
		}

		/**
		 * A null list from the plugin engine stays null; otherwise each plugin tag is copied into
		 * a module tag, keeping order.
		 */
		@Override
		public List<arc.media.dicom.DataElementTag> requiredElements() {
			List<DataElementTag> rels = _eng.requiredElements();
			if (rels == null) {
				return null;
			}
			Vector<arc.media.dicom.DataElementTag> dets = new Vector<arc.media.dicom.DataElementTag>(
					rels.size());
			for (int i = 0; i < rels.size(); i++) {
				DataElementTag re = rels.get(i);
				dets.add(new arc.media.dicom.DataElementTag(re.group(), re
						.element()));
			}
			return dets;
		}

		/**
		 * Wraps the module context so the plugin engine can look up other engines through
		 * DicomEngineContext.
		 */
		@Override
		public void setConfiguration(Object config,
				arc.mf.modules.dicom.db.DicomEngineContext ec) {
			_eng.setConfiguration(config, new DicomEngineContext(ec));
		}

	}

	/**
	 * Plugin-side view of a module engine, returned when a plugin asks DicomEngineContext for an
	 * engine that is not one of this registry's bridges.
	 */
	private static class PluginEngineBridge implements DicomAssetEngine {

		private arc.mf.modules.dicom.db.DicomAssetEngine _eng;

		public PluginEngineBridge(arc.mf.modules.dicom.db.DicomAssetEngine eng) {
			_eng = eng;
		}

		@Override
		public boolean isThreadSafe() {
			return _eng.isThreadSafe();
		}

		@Override
		public SeriesProxy createSeriesProxy(arc.mf.plugin.ServiceExecutor executor,
				final StudyProxy study, final int id, DataElementMap dem) throws Throwable {
			// The map must be a DataElementMapBridge, as the maps EngineBridge hands to plugin
			// engines are, because the module engine needs the wrapped module map.
			final DataElementMapBridge mb = (DataElementMapBridge) dem;
			return PluginThread
					.executeInPluginServiceContext(new PluginThread.ServiceExecution<SeriesProxy>() {
						@Override
						public SeriesProxy execute() throws Throwable {
							// The plugin study is wrapped in a new StudyBridge so the module
							// engine receives a module StudyProxy.
							return new PluginSeriesBridge(_eng.createSeriesProxy(
									new StudyBridge(study), id, mb.map()));
						}
					});
		}

		@Override
		public StudyProxy createStudyProxy(arc.mf.plugin.ServiceExecutor executor,
				final String studyUID, DataElementMap dem) throws Throwable {
			final DataElementMapBridge mb = (DataElementMapBridge) dem;
			return PluginThread
					.executeInPluginServiceContext(new PluginThread.ServiceExecution<StudyProxy>() {
						@Override
						public StudyProxy execute() throws Throwable {
							arc.mf.modules.dicom.db.StudyProxy sp = _eng
									.createStudyProxy(studyUID, mb.map());
							// A null module result becomes an AssertionError naming the engine and
							// study UID, so this method does not return a null study proxy.
							if (sp == null) {
								throw new AssertionError(
										"DICOM engine ["
												+ _eng
												+ "] failed to create study proxy for study UID: "
												+ studyUID);
							}
							return new PluginStudyBridge(sp);
						}
					});
		}

		/**
		 * Same copy as EngineBridge.requiredElements in the other direction, into an ArrayList;
		 * null stays null.
		 */
		@Override
		public List<DataElementTag> requiredElements() {
			List<arc.media.dicom.DataElementTag> rels = _eng.requiredElements();
			if (rels == null) {
				return null;
			}
			List<DataElementTag> dets = new ArrayList<DataElementTag>(
					rels.size());
			for (int i = 0; i < rels.size(); i++) {
				arc.media.dicom.DataElementTag re = rels.get(i);
				dets.add(new DataElementTag(re.group(), re.element()));
			}
			return dets;
		}

		/**
		 * Configuration passed through this view is discarded; the module engine is not
		 * reconfigured by it.
		 */
		@Override
		public void setConfiguration(Object config, DicomEngineContext ec) {
            // Do nothing
        }

    }
	
	/**
	 * Returns the original plugin engine when the module engine is one of this registry's
	 * EngineBridges, so no bridge wraps a bridge; any other module engine gets a new
	 * PluginEngineBridge on each call.
	 */
	protected static DicomAssetEngine convertToPluginEngine(arc.mf.modules.dicom.db.DicomAssetEngine dae){
		if(dae instanceof EngineBridge){
			EngineBridge eb = (EngineBridge)dae;
			return eb.engine();
		}
		return new PluginEngineBridge(dae);
	}

	/**
	 * Module-side factory forwarding metadata and configuration creation to the plugin factory;
	 * each instantate result is wrapped in a new EngineBridge.
	 */
	private static class FactoryBridge implements
			arc.mf.modules.dicom.db.DicomAssetEngineFactory {

		private DicomAssetEngineFactory _f;

		public FactoryBridge(DicomAssetEngineFactory f) {
			_f = f;
		}

		@Override
		public Map<String, String> arguments() {
			return _f.arguments();
		}

		@Override
		public Object createConfiguration(Map<String, String> args)
				throws Throwable {
			return _f.createConfiguration(args);
		}

		@Override
		public String description() {
			return _f.description();
		}

		@Override
		public arc.mf.modules.dicom.db.DicomAssetEngine instantate() {
			return new EngineBridge(_f.instantate());
		}

		@Override
		public String type() {
			return _f.type();
		}

	}

	/**
	 * Plugin entry point: the factory is wrapped in a FactoryBridge and registered with the
	 * module's registry, so engines created from it are EngineBridges around the plugin's engines.
	 */
	public static void register(DicomAssetEngineFactory eng) {
		arc.mf.modules.dicom.db.DicomAssetEngineRegistry
				.register(new FactoryBridge(eng));
	}

}
