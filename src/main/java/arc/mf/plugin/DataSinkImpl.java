package arc.mf.plugin;

import arc.mf.plugin.sink.ParameterDefinition;
import arc.streams.LongInputStream;
import arc.xml.XmlDoc;

import java.util.Map;

/**
 * Implementation of a data sink.
 *
 */
public interface DataSinkImpl {

    /**
     * Return the data sink type. e.g. osbu:scp
     */
    public String type() throws Throwable;

    /**
     * Return description of the data sink.
     */
    public String description() throws Throwable;

    /**
     * Named parameters that make up the configuration of an instance of this
     * data sink.
     */
    public Map<String, ParameterDefinition> parameterDefinitions() throws Throwable;

    /**
     * List of accepted content types. e.g. application/unix-archive, or (*)
     * Primary use case is for content providers that produce content.
     */
    public String[] acceptedTypes() throws Throwable;

    /**
     * Used to instruct a data source if (and how much) to compressed content.
     */
    public int compressionLevelRequired();

    /**
     * This is called before starting to import this (possibly encoded) list of
     * objects from the data source. This would typically be used by a sink to
     * open a database connection.
     */
    public Object beginMultiple(Map<String, String> prms) throws Throwable;

    /**
     * Import (possibly encoded) asset.
     *
     * @param state
     *            Transient state from the beginMultiple call
     * @param assetId
     *            An encoded asset identifier. If assetId starts with / then it
     *            is treated as an xpath, else numeric (?) e.g. 12000 or 12000.1
     * @param spref
     *            Service parameters (can be null unless in a dsink arg)
     * @param meta
     *            Asset meta-data
     * @param assetIngestCmdArgs
     *            The initial args to be added the multaset.create commands
     *            etc,empty
     * @param in
     *            the asset data stream
     * @param contentPath
     *            An appropriate path/file name for the content
     * @param contentDate
     *            ISO date for the content
     * @param contentLength
     *            Number of bytes in content;
     */
    public void consume(Object state, String assetId, Map<String, String> spref, XmlDoc.Element meta, XmlDoc.Element assetIngestCmdArgs,
            LongInputStream in, String contentPath, String contentDate, long contentLength) throws Throwable;

    /**
     * This is called after the dsink has ingested all data from the data
     * source. This would typically be used to close a database session.
     */
    public void endMultiple(Object state) throws Throwable;

    /**
     * Called to cleanly shutdown
     */
    public void shutdown() throws Throwable;
}
