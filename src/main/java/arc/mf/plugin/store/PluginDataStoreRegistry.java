/*
 * Connects data stores written as plugins to the server's DataStore framework. register wraps a
 * PluginDataStoreFactory in DataStoreFactoryBridge under a type name, and each instantiate call
 * wraps the plugin's store in a DataStoreImplBridge that forwards most operations to it,
 * converting argument and result types on the way. Beside the plugin's own storage, the bridge
 * keeps a per-store root record (volume ID, store metadata, object ID counter) and per-object
 * metadata records in transactional object stores, saved as token-keyed XML. createStore or
 * doConnect must run before the other bridge calls, since they set up the _dso and _os stores.
 */
package arc.mf.plugin.store;

import arc.exception.RecoveryException;
import arc.io.IoPerformanceStatistics;
import arc.mf.cache.CachedFile;
import arc.mf.io.CachedStagingObjectFile;
import arc.mf.io.SpaceConstrainedFile;
import arc.mf.io.StagingObject;
import arc.mf.modules.asset.ContentStatus;
import arc.mf.modules.asset.DataStore;
import arc.mf.modules.asset.store.DataStoreArgument;
import arc.mf.modules.asset.store.DataStoreContentReferenceCheck;
import arc.mf.modules.asset.store.DataStoreFactory;
import arc.mf.modules.asset.store.DataStoreImpl;
import arc.mf.modules.asset.store.DataStoreObjectContext;
import arc.mf.modules.asset.store.DataStoreSpace;
import arc.mf.modules.asset.store.DataStoreTransaction;
import arc.mf.modules.asset.store.DataStoreValidation;
import arc.mf.modules.asset.store.MigrateHandler;
import arc.mf.modules.asset.store.MigrateOperation;
import arc.mf.modules.asset.store.MigrateStatus;
import arc.mf.modules.asset.store.MigrateWaitFor;
import arc.mf.modules.asset.store.xodb.DataStoreObjectFactory;
import arc.mf.modules.asset.store.xodb.DataStoreObjectStore;
import arc.mf.modules.asset.store.xodb.DataStoreRootObjectStore;
import arc.mf.modules.asset.xodb.store.file.xodb.FileSystemRootObject;
import arc.streams.CsumInputStream;
import arc.streams.LongInputStream;
import arc.transaction.TransactedOperation;
import arc.utils.CheckSum;
import arc.utils.CredentialedURL;
import arc.utils.Describable;
import arc.utils.StringUtil;
import arc.utils.Transform;
import arc.utils.Transformer;
import arc.xml.XmlDoc;
import arc.xml.XmlWriter;
import arc.xodb.ObjectKey;
import arc.xodb.Transaction;
import arc.xodb.XmlObject;
import arc.xodb.XmlObjectClass;
import arc.xodb.XmlQbDoc;
import arc.xodb.XmlQbElement;

import java.io.File;
import java.util.List;
import java.util.Map;

public class PluginDataStoreRegistry {
	
	/**
	 * Object type of each store's single root record, which holds its volume ID, store metadata
	 * and object ID counter.
	 */
	public static final String ROOT_OBJECT_TYPE = "plugin.store.root";
	
	/**
	 * Object type of the per-object metadata records, keyed by the plugin's object id.
	 */
	public static final String OBJECT_TYPE = "plugin.store.object";
	
	/**
	 * Used by the root object store to build PluginStoreObject instances as records are loaded;
	 * there is no application data (Void).
	 */
	private static DataStoreObjectFactory<PluginStoreObject,Void> ROOT_OBJECT_FACTORY = new DataStoreObjectFactory<PluginStoreObject,Void>() {

		public PluginStoreObject instantiate(XmlObjectClass cl, ObjectKey ok,
				Void appData) throws Throwable {
			return new PluginStoreObject(cl,ok);
		}
		
	};

	
    private static DataStoreObjectFactory<PluginObjectObject,Void> OBJECT_FACTORY = new DataStoreObjectFactory<PluginObjectObject,Void>() {

		public PluginObjectObject instantiate(XmlObjectClass cl, ObjectKey ok,
				Void appData) throws Throwable {
			return new PluginObjectObject(cl,ok);
		}
		
	};
	
	/**
	 * Root record for one store. Each field is saved under a fixed integer token, so changing a
	 * token value would make records saved earlier restore into the wrong field.
	 */
	private static class PluginStoreObject extends XmlObject {
		
		public static final int TOKEN_VOLUME = 1;
		public static final int TOKEN_META = 2;
        public static final int TOKEN_OBJECT_ID = 3;
	
		private String _volumeId;
		private XmlDoc.Element _re;
        /**
         * Last object id handed out; 0 means none has been issued yet. save omits 0, and restore
         * reads a missing value back as 0.
         */
        private long _oid = 0;
		
		public PluginStoreObject(XmlObjectClass cl,ObjectKey key){
			super(cl,key);
		}
		
		public String volumeId(){
			return _volumeId;
		}
		
		public void setVolumeId(String volumeId) throws Throwable {
			_volumeId = volumeId;
			markDirty();
		}

		public XmlDoc.Element meta(){
			return _re;
		}
		
		public void setMeta(XmlDoc.Element re) throws Throwable {
			_re = re;
			markDirty();
		}
        
        /**
         * Pre-increments, so the first id returned is 1; with a saved counter of 41 it returns 42.
         * markDirty makes the new counter persist with the enclosing transaction, so it must be
         * called on a record obtained for update.
         */
        public long generateObjectId() throws Throwable {
        	_oid++;
        	markDirty();
        	return _oid;
        }
		
		/**
		 * The metadata element is made read-only when the record was loaded read-only, so edits
		 * have to go through a record fetched for update.
		 */
		@Override
		public void restore(XmlQbElement xe, boolean readOnly)
				throws Throwable {
			_volumeId = xe.stringValue(TOKEN_VOLUME);
            _oid = xe.longValue(TOKEN_OBJECT_ID, 0);
			_re = xe.xmlElement(TOKEN_META);
			if(_re!=null)
			_re.setReadOnly(readOnly);
		}

		/**
		 * The volume ID is always written, while the counter and metadata are written only when
		 * set, matching the defaults that restore assumes.
		 */
		@Override
		public void save(XmlQbDoc d) throws Throwable {
			
			d.add(TOKEN_VOLUME, _volumeId);
            if(_oid!=0)
			d.add(TOKEN_OBJECT_ID, _oid);
			if(_re!=null)
			d.add(TOKEN_META, _re);
		}
		
	}
	
	/**
	 * Metadata record for one object in the store; its only content is the optional metadata
	 * element.
	 */
	private static class PluginObjectObject extends XmlObject {
		
		public static final int TOKEN_META = 1;
		
		private XmlDoc.Element _re;
		
		public PluginObjectObject(XmlObjectClass cl,ObjectKey key){
			super(cl,key);
		}

		public XmlDoc.Element meta(){
			return _re;
		}
		
		public void setMeta(XmlDoc.Element re) throws Throwable {
			_re = re;
			markDirty();
		}
		
		@Override
		public void restore(XmlQbElement xe, boolean readOnly)
				throws Throwable {
			_re = xe.xmlElement(TOKEN_META);
			if(_re!=null)
			_re.setReadOnly(readOnly);
		}

		@Override
		public void save(XmlQbDoc d) throws Throwable {
			
			if(_re!=null)
			d.add(TOKEN_META, _re);
		}
		
	}
	
	/**
	 * Presents a PluginCachedObject as a CachedFile. The checksum is optional: null means none was
	 * computed, and checkSum then returns 0, so callers must test haveCheckSum first. Reader
	 * counting does nothing and no space is reported as reserved.
	 */
	private static class PluginCachedFile extends CachedFile {
		
		private PluginCachedObject _co;
		private Long _cs;
		
		public PluginCachedFile(PluginCachedObject co,Long checkSum){
			
			_co = co;
			_cs = checkSum;
			
		}
		
		public PluginCachedObject object(){
			return _co;
		}

		@Override
		public long length() {
			return _co.length();
		}

		@Override
		public boolean haveCheckSum() {
			
			if(_cs==null){
				return false;
			}
			return true;
		}

		@Override
		public long checkSum() throws Throwable {
			if(_cs==null){
				return 0;
			}
			return _cs;
		}

		@Override
		public LongInputStream stream() throws Throwable {
			return _co.stream();
		}

		/**
		 * Closes the wrapped object only once and then drops it, so a second close does nothing;
		 * length and stream must not be called after close.
		 */
		@Override
		public void close() throws Throwable {
			
			if(_co!=null){
				_co.close();
				_co = null;
			}
			
		}

		@Override
		public void addReader() throws Throwable {	
		}

		@Override
		public void removeReader() throws Throwable {	
		}

		@Override
		public long reserved() {
			return 0;
		}
		
	}
	
	/**
	 * One bridge per instantiated plugin store. _dso and _os stay null until createStore or
	 * doConnect assigns them, so metadata and object-id calls depend on one of those having run.
	 */
	private static class DataStoreImplBridge extends DataStoreImpl implements PluginStoreDatabase {
		
		private PluginDataStore _ds;	
		private String _type;
		private String _description;
	
		private DataStoreRootObjectStore<PluginStoreObject, Void> _dso;
		private DataStoreObjectStore<PluginObjectObject, Void> _os;
		private DataStoreRootObjectStore<FileSystemRootObject, Void> _root;
		
		
		public DataStoreImplBridge(PluginDataStore ds, String type, String description) {
			_ds = ds;
			_type = type;
			_description = description;
		}
		
        public boolean isPlugin(){
        	return true;
        }
        
        /**
         * Keyed by storeId, so each store gets its own root record.
         */
        private DataStoreRootObjectStore<PluginStoreObject, Void> instantiateRootObjectStore(long storeId)
        		throws Throwable {
        	return new DataStoreRootObjectStore<PluginStoreObject,Void>(ROOT_OBJECT_TYPE,storeId,ROOT_OBJECT_FACTORY);
        }
        
        private boolean rootExists() throws Throwable {
        	return _dso.rootExists();
        }
        
        @SuppressWarnings("unchecked")
		private <T extends PluginStoreObject> T root() throws Throwable {
        	return (T)_dso.root();
        }
        
        @SuppressWarnings("unchecked")
        private <T extends PluginStoreObject> T rootForUpdate() throws Throwable {
        	return (T)_dso.rootForUpdate();
        }
        
        private DataStoreObjectStore<PluginObjectObject, Void> instantiateObjectStore(long storeId)
    			throws Throwable {
    		return new DataStoreObjectStore<PluginObjectObject, Void>(
    				OBJECT_TYPE, storeId, "PLUGIN", "object", OBJECT_FACTORY);
    	}
        
        @Override
		public boolean localAutoMount() {
		 return true;
		}

		public boolean usesFileSystem(){
			 return _ds.usesFileSystem();
		}
		
		/**
		 * Runs in a single update transaction: it assigns both object stores, creates the root
		 * record through rootForUpdate and stores the volume ID on it.
		 */
		private void createStoreMeta(final long id,final String volumeId) throws Throwable {
			
			Transaction.executeUpdate(new TransactedOperation<Void>(){

				@Override
				public Void execute() throws Throwable {
					_dso = instantiateRootObjectStore(id);
					
					PluginStoreObject ro = _dso.rootForUpdate();
					ro.setVolumeId(volumeId);
					
					_os = instantiateObjectStore(id);
					
					return null;
				}
			});
			
		}
		
		/**
		 * Destroys the root record and the whole per-object store in one transaction, so both go
		 * together or neither does.
		 */
		private void destroyStoreMeta() throws Throwable {
			
			Transaction.executeUpdate(new TransactedOperation<Void>(){

				@Override
				public Void execute() throws Throwable {
					
					PluginStoreObject ro = rootForUpdate();
					ro.destroy();
					
					_os.destroyStore();
					
					return null;
				}
			});
			
		}
		
		/**
		 * Order matters: metadata is created first, then the plugin is told its ids, then the
		 * plugin creates its storage. If the plugin fails, the metadata is removed and the
		 * original error is rethrown; if that removal also fails, a RecoveryException carrying
		 * both errors is thrown instead.
		 */
		public void createStore(long serverId,long storeId,String location,Map<String,String> params, String volumeId) throws Throwable {
			
			createStoreMeta(storeId,volumeId);
			
			try{
			
				_ds.setStoreId(this,serverId,storeId);

				_ds.createStore(location, params, volumeId);	
			
			} catch(Throwable t){
				
				try{
					destroyStoreMeta();
				} catch(Throwable tt){
					throw new RecoveryException(tt,t);
				}
				
				throw t;
			}
			
		}
		
		public void setOptions(Map<String,String> ops) throws Throwable {
			_ds.setOptions(ops);
		}
		
		/**
		 * Plugin storage is destroyed before the metadata, so if the plugin throws, the metadata
		 * is left in place.
		 */
		@Override
		public void destroyStore() throws Throwable {
			
			_ds.destroyStore();
			destroyStoreMeta();
			
		}
		
		/**
		 * Returns the volume ID. If the plugin reports none, the saved one is returned (null when
		 * no root record exists). Otherwise the plugin's value must equal the saved one: plugin
		 * "A" with saved "A" returns "A", while plugin "A" with saved "B" throws.
		 */
		@Override
		protected String doConnect(long serverId,long storeId, String location) throws Throwable {
			
			_dso = instantiateRootObjectStore(storeId);
			_os = instantiateObjectStore(storeId);
			
			_ds.setStoreId(this,serverId,storeId);
			String vol = _ds.connect(location);
			
			String svol = null;
			
			PluginStoreObject sr = _dso.root();
			if(sr!=null){
				svol = sr.volumeId();
			}
			
			if(vol==null){
				return svol;
			}
			if(!StringUtil.equals(vol, svol)){
				throw (new Exception("Failed to connect to store (id) " + storeId
						+ " at: " + location + ". The volume ID does not match. Expected: " 
						+ svol + ", but found: " + vol));
			}
			return vol;
	
		}
		
		@Override
		protected void doDisconnect() throws Throwable {
		
			_ds.disconnect();
		
		}
		
		@Override
		public String type() {
			return _type;
		}
			
		@Override
		public String typeDescription() {
			return _description;
		}

		@Override
		public long id() {
			return _ds.storeId();
		}

		@Override
		public long size() throws Throwable {
			return _ds.totalSize();
		}

		@Override
		public long maxSize() throws Throwable {
		   return _ds.maximumSize();
		}

		/**
		 * Copies the plugin's figures field by field. A null from the plugin gives null here, and
		 * UNINITIALIZED (-1) values pass through unchanged.
		 */
		@Override
		public DataStoreSpace space() throws Throwable {
			
			PluginDataStoreSpace ps = _ds.space();
			
			if(ps==null){
				return null;
			}
		
			DataStoreSpace ds = new DataStoreSpace();
			
			ds.free = ps.free;
			ds.margin = ps.margin;
			ds.max = ps.max;
			ds.partitionFreeSpace = ps.partitionFreeSpace;
			ds.partitionTotalSize = ps.partitionTotalSize;
			ds.reserved = ps.reserved;
			ds.used = ps.used;
			ds.stagingFree = ps.stagingFree;
			
			return ds;
		}



		
		public int blockSize() throws Throwable {
			return _ds.blockSize();
		}

		@Override
		public long optimumIoSize() throws Throwable {
			return _ds.optimumIoSize();
		}

		@Override
		public boolean requireObjectContext() {
			return _ds.requireObjectContext();
		}

		/**
		 * Accepts two cached-file kinds: a PluginCachedFile from doCacheFile, or a
		 * CachedStagingObjectFile whose object is the StagingObjectBridge made by
		 * createStagingObject. The plugin receives the underlying object and the context wrapped
		 * for it, and returns the new object's id. Any other file type raises an AssertionError.
		 */
		@Override
		public long create(DataStore ds, DataStoreObjectContext ctx, Entry e,
				boolean checkSpace) throws Throwable {
			
			CachedFile cf = e.file();
				if(cf instanceof PluginCachedFile){
				PluginCachedFile pcf = (PluginCachedFile)cf;
				return _ds.createObject(pcf.object(), new PluginDataStoreObjectContext(ctx));	
			} else if(cf instanceof CachedStagingObjectFile){
				CachedStagingObjectFile cso = (CachedStagingObjectFile)cf;
				StagingObjectBridge so = (StagingObjectBridge)cso.object();			
				return _ds.createObject(so.pluginStagingObject(), new PluginDataStoreObjectContext(ctx));
			}
			throw (new AssertionError("Plugin store given a cached entry that is of an unexpected type"));
		}
		
		/**
		 * Always throws, because plugin objects cannot be rewritten in place.
		 */
		@Override
		public long update(DataStore ds, long id,
				DataStoreObjectContext ctx, Entry e) throws Throwable {
		
			throw (new Exception("Update to objects in a plugin store are not supported"));
		}

		/**
		 * When the plugin returns no status, the content is reported as CONTENT_UNKNOWN, with
		 * retrieval time 0, not pinned and not immutable.
		 */
		@Override
		public ContentStatus status(DataStore ds,int copyId,long id)
				throws Throwable {
			
			PluginContentStatus pcs = _ds.status(id);
			
			if(pcs!=null){
				return new ContentStatus(copyId,ds,pcs.state(),pcs.retrievalTime(),pcs.pinned(),pcs.immutable());
			}
			return new ContentStatus(copyId,ds,PluginContentStatus.CONTENT_UNKNOWN,0,false,false);
		}

		@Override
		public int numberOfTiers() {
			return _ds.numberOfTiers();
		}

		@Override
		public void renamed(long id, String oldName, String newName)
				throws Throwable {
		}
		
		/**
		 * MigrateWaitFor.COMPLETED maps to the plugin's COMPLETED and every other value to
		 * SUBMITTED. The returned operation reports MIGRATING only while the plugin says
		 * MIGRATING; any other plugin status is reported as COMPLETED, with no error or progress
		 * figures.
		 */
		@Override
		protected MigrateOperation doMigrateWhenReady(int priority, long id,
				int tier, int op, MigrateWaitFor waitFor, MigrateHandler mh)
				throws Throwable {
			
			PluginMigrateWaitFor pwaitFor = (waitFor==MigrateWaitFor.COMPLETED)?PluginMigrateWaitFor.COMPLETED:PluginMigrateWaitFor.SUBMITTED;
			
			final PluginMigrateOperation pmo = _ds.doMigrateWhenReady(priority, id, tier, op, pwaitFor, new PluginMigrateHandler(mh));
			
			return new MigrateOperation(){

				@Override
				public MigrateStatus status(boolean recheck) throws Throwable {
					
					if(pmo.status(recheck) == PluginMigrateStatus.MIGRATING){
						return new MigrateStatus(MigrateStatus.State.MIGRATING,null,null,0,0);
					}		
					return new MigrateStatus(MigrateStatus.State.COMPLETED,null,null,0,0);
				}

				@Override
				public boolean cancel() throws Throwable {
				return pmo.cancel();
				}

				@Override
				public boolean setPriority(int priority) throws Throwable {
				return pmo.setPriority(priority);
				}
				
			};
		}

		/**
		 * Same mapping and status translation as doMigrateWhenReady, but it calls the plugin's
		 * doMigrateNow.
		 */
		@Override
		protected MigrateOperation doMigrateNow(int priority, long id, int tier,
				int op, MigrateWaitFor waitFor, MigrateHandler mh)
				throws Throwable {
			
			PluginMigrateWaitFor pwaitFor = (waitFor==MigrateWaitFor.COMPLETED)?PluginMigrateWaitFor.COMPLETED:PluginMigrateWaitFor.SUBMITTED;
			
			final PluginMigrateOperation pmo = _ds.doMigrateNow(priority, id, tier, op, pwaitFor, new PluginMigrateHandler(mh));
			
			return new MigrateOperation(){

				@Override
				public MigrateStatus status(boolean recheck) throws Throwable {
					
					if(pmo.status(recheck) == PluginMigrateStatus.MIGRATING){
						return new MigrateStatus(MigrateStatus.State.MIGRATING,null,null,0,0);
					}		
					return new MigrateStatus(MigrateStatus.State.COMPLETED,null,null,0,0);
				}

				@Override
				public boolean cancel() throws Throwable {
				return pmo.cancel();
				}

				@Override
				public boolean setPriority(int priority) throws Throwable {
				return pmo.setPriority(priority);
				}
				
			};
		
		}

		/**
		 * Always returns false; a migration can be cancelled only through the cancel method of the
		 * MigrateOperation that was returned for it.
		 */
		@Override
		public boolean doCancelMigrate(long id) throws Throwable {
			return false;
		}

		@Override
		public boolean optimisedForFrequentAccess(long id) throws Throwable {
			return false;
		}

		@Override
		public boolean setOptimiseForFrequentAccess(long id, boolean set)
				throws Throwable {
			return false;
		}

		@Override
		public long size(long id) throws Throwable {		
			return _ds.objectSize(id);
		}

		@Override
		protected LongInputStream doGet(int priority, long id, long size, DataStore.By by,
				boolean canCache, boolean ignoreMissing) throws Throwable {
			return _ds.openObject(id, priority, size, new PluginStoreOpenOptions(canCache,ignoreMissing));
		}

		@Override
		public String url(long id) throws Throwable {
			return _ds.objectURL(id);
		}

		@Override
		public File file(long id) throws Throwable {
			return _ds.file(id);
		}

		/**
		 * Metadata is removed only after the plugin reports the content destroyed. The first read
		 * skips the update transaction when no metadata record exists, and the record is fetched
		 * again inside the transaction and null-checked because it may have gone by then. Returns
		 * whether the plugin destroyed the object.
		 */
		@Override
		public boolean destroy(final long id, long size) throws Throwable {
			
			if(_ds.destroyObject(id, size)){
				
				PluginObjectObject po = _os.object(id);
				if(po!=null){
					
					Transaction.executeUpdate(new TransactedOperation<Void>(){

						@Override
						public Void execute() throws Throwable {
							PluginObjectObject po = _os.objectForUpdate(id);
				            
							if(po!=null){
				            	po.destroy();
				            }
							return null;
						}
						
					});
				
				}
			
				return true;
			}
			
			return false;
		}

		@Override
		public void truncate(long id, long size) throws Throwable {
		}

		@Override
		public boolean forceToStorage(long id) throws Throwable {	
			return _ds.forceToStorage(id);
		}

		@Override
		public void commit(DataStoreTransaction txn) throws Throwable {
		}

		@Override
		public void abort(DataStoreTransaction txn) throws Throwable {
		}

		/**
		 * With checkSum set, the input is wrapped so the checksum is computed as the plugin reads
		 * it, and it covers only what the plugin consumed. Without it, a file-backed input that
		 * the plugin recognises as one of its own staging objects is used in place. A null from
		 * cacheForCreate is returned as null.
		 */
		@Override
		protected CachedFile doCacheFile(int priority, DataStore ds,
				LongInputStream in, boolean checkSum) throws Throwable {
			
			CheckSum cs = null;
			
			if(checkSum){
				cs = new CheckSum();
				in = new CsumInputStream(in,cs);
			} else {
				// If the input is already one of the plugin's staging objects, use it in place.
				File f = in.file();
				if(f!=null){
					
					PluginStoreFile so = new PluginStoreFile(f,null);
					if(_ds.isStagingObject(so)){
						// Keeps the staging file from being deleted when the input stream is
						// closed, since it is now the cached object itself.
						in.setDeleteOnClose(false);
						return new PluginCachedFile(so, null);
					}
				}
			}
			
			PluginCachedObject co = _ds.cacheForCreate(priority, in);
			
			if(co==null){
				return null;
			}
			
			return new PluginCachedFile(co, (cs==null)?null:cs.getValue());
			
		}

		@Override
		public File stagingDirectory(DataStore dataStore) {
			return null;
		}

		@Override
		public File unmanagedStagingDirectory(DataStore dataStore, String name) {
			return null;
		}
		
		/**
		 * Wraps a plugin staging object as a StagingObject; create unwraps it again through
		 * pluginStagingObject.
		 */
		private static class StagingObjectBridge implements StagingObject {
			
			private PluginStagingObject _pso;
			
			public StagingObjectBridge(PluginStagingObject pso){		
				_pso = pso;		
			}
			
			public PluginStagingObject pluginStagingObject(){
				return _pso;
			}

			@Override
			public CredentialedURL url() throws Throwable {
				return _pso.url();
			}

			@Override
			public long length() {
				return _pso.length();
			}

			@Override
			public LongInputStream stream() throws Throwable {
				return _pso.stream();
			}

			@Override
			public void close() throws Throwable {
				_pso.close();
			}

			@Override
			public void discard() throws Throwable {
				_pso.discard();
			}

			@Override
			public void createdAtURL(String url) throws Throwable {
				_pso.createdAtURL(url);
			}
			
		}
		
		@Override
		public StagingObject createStagingObject(DataStore ds, long length)
				throws Throwable {

			PluginStagingObject so = _ds.createStagingObject(length);
			
			return new StagingObjectBridge(so);
		}		
		
		/**
		 * Always throws, because plugin stores supply staging objects through createStagingObject
		 * instead.
		 */
		@Override
		public SpaceConstrainedFile createStagingFile(DataStore ds) throws Throwable {
			 throw(new AssertionError("Plugin stores no longer create staging files. They will create staging objects"));
		}

		@Override
		public SpaceConstrainedFile unmanagedStagingArea(DataStore ds,
				String name) throws Throwable {
			return null;
		}

		@Override
		public boolean canChangeTypeTo(DataStoreImpl newType) throws Throwable {
			return false;
		}

		@Override
		public IoPerformanceStatistics currentPerformanceStatistics(long size,
				int blockSize, int maxConcurrent) throws Throwable {
			return null;
		}

		@Override
		public void describe(XmlWriter w) throws Throwable {
			_ds.describe(w);
		}

		@Override
		public DataStoreValidation validate(DataStore ds,
				DataStoreContentReferenceCheck rc, boolean repair,
				boolean moveToAborted, boolean throwEx, boolean log,
				XmlWriter w, int maxErrorsToShow) throws Throwable {
			
			return null;
		}
	
		/**
		 * Returns null when the store has no root record yet.
		 */
		@Override
		public XmlDoc.Element storeMeta() throws Throwable {
			
			PluginStoreObject so = root();
			
			if(so==null){
				return null;
			}
			
			return so.meta();
		}


		/**
		 * The editor changes the existing metadata, or a new empty "m" element when there is none.
		 * setMeta marks the root record dirty so the change is saved when the transaction commits.
		 */
		@Override
		public void setStoreMeta(final MetadataEditor me) throws Throwable {
			
			Transaction.executeUpdate(new TransactedOperation<Void>(){

				@Override
				public Void execute() throws Throwable {
					PluginStoreObject so = rootForUpdate();
					
					XmlDoc.Element sme = so.meta();
					if(sme==null){
						sme = new XmlDoc.Element("m");
					}
					me.update(sme);
					so.setMeta(sme);
					
					return null;
				}
				
			});
			
		}

		@Override
		public XmlDoc.Element objectMeta(long id) throws Throwable {
			PluginObjectObject po = _os.object(id);
			if(po==null){
				return null;
			}
			return po.meta();
		}
		
		/**
		 * The first call for an id creates its metadata record, so this also serves to attach
		 * metadata to an object that has none.
		 */
		@Override
		public void setObjectMeta(final long id, final MetadataEditor me)
				throws Throwable {

			Transaction.executeUpdate(new TransactedOperation<Void>(){

				@Override
				public Void execute() throws Throwable {
					
					PluginObjectObject po = _os.objectForUpdate(id);
                    
					if(po==null){
						po = _os.create(id);
					}
                    
					XmlDoc.Element ome = po.meta();
					if(ome==null){
						ome = new XmlDoc.Element("m");
					}
					
					me.update(ome);
					po.setMeta(ome);
					
					return null;
				}
				
			});
			
		}

		/**
		 * Each call is its own update transaction. The counter is kept in the root record, so ids
		 * carry on from the saved value: a counter of 41 yields 42.
		 */
		@Override
		public long generateUniqueObjectId() throws Throwable {
            
			return Transaction.executeUpdate(new TransactedOperation<Long>(){

				@Override
				public Long execute() throws Throwable {
					
					return rootForUpdate().generateObjectId();
				}
				
			});
			
		}

		@Override
		public boolean setImmutable(long dataId, boolean immutable)
				throws Throwable {
			return _ds.setImmutable(dataId, immutable);
		}

		/**
		 * Removes only the metadata record; the plugin's content for the id is untouched.
		 */
		@Override
		public boolean destroyObjectMeta(long id) throws Throwable {
			return _os.destroyObject(id);
		}

		@Override
		public int retrievalCost() {
			return _ds.retrievalCost();
		}

		@Override
		public CredentialedURL clusterURL(long id) throws Throwable {
			return _ds.clusterURL(id);
		}

		/**
		 * Adapts a non-null plugin description; a null from the plugin is returned as null.
		 */
		@Override
		public Describable describe(long id) throws Throwable {
			
			final PluginDescribable pd = _ds.describeObject(id);
			
			if(pd==null){
				return null;
			}
			
			return new Describable() {
				
				@Override
				public void describe(XmlWriter w) throws Throwable {
					pd.describe(w);
					
				}
			};
		}
		
		
	}
	
	/**
	 * Wraps a plugin factory; each store it instantiates is bridged with its type and the plugin's
	 * description for that type.
	 */
	private static class DataStoreFactoryBridge implements DataStoreFactory {

		private PluginDataStoreFactory _f;
		
		public DataStoreFactoryBridge(PluginDataStoreFactory f){
			_f = f;
		}
		
		@Override
		public DataStoreImpl instantiate(String type, Map<String, String> ops)
				throws Throwable {
			return new DataStoreImplBridge(_f.instantiate(type, ops),type,_f.description(type));
		}

		@Override
		public String description(String type) {
			return _f.description(type);
		}

		/**
		 * Converts each plugin argument into a DataStoreArgument with the same name, description
		 * and visibility.
		 */
		@Override
		public List<DataStoreArgument> arguments() {
			return Transform.transformNE(_f.arguments(), new Transformer<PluginDataStoreArgument,DataStoreArgument>(){

				@Override
				public DataStoreArgument transform(PluginDataStoreArgument sa)
						throws Throwable {
					return new DataStoreArgument(sa.name(),sa.description(),sa.visible());
				}
				
			});
		}
		
		
	}
	
	/**
	 * Makes the plugin factory available to the server under the given type name.
	 */
	public static void register(String type, PluginDataStoreFactory f)
			throws Throwable {
		DataStore.registerType(type, new DataStoreFactoryBridge(f));
	}
	
	public static void deregister(String type) throws Throwable {
		DataStore.deregisterType(type);
	}
}
