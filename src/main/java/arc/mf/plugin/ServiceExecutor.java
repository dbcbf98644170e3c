package arc.mf.plugin;

import arc.mf.plugin.atomic.AtomicOperation;
import arc.xml.XmlDoc;

/**
 * Each form comes in two versions: one by service name that runs locally and falls back to peers,
 * and one taking a ServerRoute. The String-args overloads take arguments as text rather than as a
 * parsed XmlDoc.Element. Where documented, args, inputs and outputs may be null. Outputs passed in
 * are filled in place by the called service, so pre-size them with the expected number of slots.
 * The AtomicOperation overload is keyed by equality, so the key's equals() and hashCode() decide
 * which operations are serialized together.
 */
public interface ServiceExecutor {

    /**
     * Execute a non-distributed service. It first executes it locally, if it
     * cannot find it, it proxies to the peers.
     * 
     * @param service
     * @throws Throwable
     */
    public XmlDoc.Element execute(String service) throws Throwable;

    /**
     * Execute a distributed service. If the executeMode of the service is
     * EXECUTE_DISTRIBUTED_ALL, it will execute the service on all servers
     * pointed by to the target. Otherwise, it iterates through the servers in
     * the target and the iterations stops as soon at it finds one to execute
     * the service successfully.
     * 
     * @param route
     * @param service
     * @throws Throwable
     */
    public XmlDoc.Element execute(ServerRoute route, String service) throws Throwable;

    /**
     * Execute a non-distributed service. It first executes it locally, if it
     * cannot find it, it proxies to the peers.
     * 
     * @param service
     * @param args
     *            may be null
     * @throws Throwable
     */
    public XmlDoc.Element execute(String service, XmlDoc.Element args) throws Throwable;

    /**
     * Execute a distributed service. If the executeMode of the service is
     * EXECUTE_DISTRIBUTED_ALL, it will excute the service on all servers
     * pointed by the target. Otherwise, it iterates through the servers in the
     * target and the iterations stops as soon at it finds one to execute the
     * service successfully.
     * 
     * @param route
     * @param args
     *            may be null
     * @param service
     * @throws Throwable
     */
    public XmlDoc.Element execute(ServerRoute route, String service, XmlDoc.Element args)
            throws Throwable;

    /**
     * Execute a non-distributed service. It first executes it locally, if it
     * cannot find it, it proxies to the peers.
     * 
     * @param service
     * @param args
     *            may be null
     * @param inputs
     *            may be null
     * @param outputs
     *            may be null
     * @throws Throwable
     */
    public XmlDoc.Element execute(String service, XmlDoc.Element args, PluginService.Inputs inputs,
            PluginService.Outputs outputs) throws Throwable;

    /**
     * Execute a distributed service. If the executeMode of the service is
     * EXECUTE_DISTRIBUTED_ALL, it will execute the service on all servers
     * pointed by to the target. Otherwise, it iterates through the servers in
     * the target and the iterations stops as soon at it finds one to execute
     * the service successfully.
     * 
     * @param route
     * @param args
     *            may be null
     * @param inputs
     *            may be null
     * @param outputs
     *            may be null
     * @param service
     */
    public XmlDoc.Element execute(ServerRoute route, String service, XmlDoc.Element args,
            PluginService.Inputs inputs, PluginService.Outputs outputs) throws Throwable;

    /**
     * Execute a non-distributed service. It first executes it locally, if it
     * cannot find it, it proxies to the peers.
     * 
     * @param service
     * @param args
     *            may be null
     * @param binParts
     *            may be null
     * @param binReturns
     *            may be null
     * @throws Throwable
     */
    public XmlDoc.Element execute(String service, String args, PluginService.Inputs binParts,
            PluginService.Outputs binReturns) throws Throwable;

    /**
     * Execute a distributed service. If the executeMode of the service is
     * EXECUTE_DISTRIBUTED_ALL, it will execute the service on all servers
     * pointed by to the target. Otherwise, it iterates through the servers in
     * the target and the iterations stops as soon at it finds one to execute
     * the service successfully.
     * 
     * @param route
     * @param service
     * @param args
     *            may be null
     * @param inputs
     *            may be null
     * @param outputs
     *            may be null
     * @throws Throwable
     */
    public XmlDoc.Element execute(ServerRoute route, String service, String args,
            PluginService.Inputs inputs, PluginService.Outputs outputs) throws Throwable;

    /**
     * Executes the AtomicOperation atomically in a clustered context for the
     * given key. The key can be any object that implement the equals() and
     * hashCode() methods properly and is not plugin-specific.
     * 
     * @param key
     * @param operation
     * @throws Throwable
     */
    public void execute(Object key, AtomicOperation operation) throws Throwable;
}
