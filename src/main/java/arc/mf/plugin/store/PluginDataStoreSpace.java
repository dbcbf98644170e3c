/*
 * Plain holder of store space figures that a plugin fills in; fields left at UNINITIALIZED (-1)
 * were not set, and the others default to 0.
 */
package arc.mf.plugin.store;

public class PluginDataStoreSpace {

	public static final long UNINITIALIZED = -1;
	
	public long partitionTotalSize = UNINITIALIZED;
	public long partitionFreeSpace = UNINITIALIZED;
	public long max = UNINITIALIZED;;	
	public long used = 0;
    public long free = 0;
    public long margin = 0;
    public long reserved = 0;
    public long stagingFree = UNINITIALIZED;
    
}
