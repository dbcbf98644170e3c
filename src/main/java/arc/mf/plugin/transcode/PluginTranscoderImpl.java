package arc.mf.plugin.transcode;

import arc.mime.MimeType;
import arc.xml.XmlDocDefinition;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

/**
 * A transcoder that states, as SOURCE_TYPE codes, which kinds of source it accepts for content and
 * for parameters.
 */
public interface PluginTranscoderImpl extends TranscoderImpl {

    /**
     * Source Types
     */
    int SOURCE_TYPE_FILE = 1;
    int SOURCE_TYPE_STREAM = 2;
    int SOURCE_TYPE_URL = 3;
    /**
     * Assets are referenced by numeric id only, through AssetInput; the other source types carry a
     * File, stream or URL object.
     */
    int SOURCE_TYPE_ASSET = 4;
    int SOURCE_TYPE_NULL = 5;

    /**
     * Input reference interface.
     */
    interface Input {}

    /**
     * File reference.
     */
    class FileInput implements Input {

        /**
         * The Input holders store whatever they are given, including null, and return it
         * unchanged; streams are neither opened nor closed here.
         */
        File _file;

        public FileInput(File file) {
            _file = file;
        }

        public File file() {
            return _file;
        }
    }

    /**
     * InputStream representation.
     */
    class StreamInput implements Input {
        InputStream _inputStream;

        public StreamInput(InputStream inputStream) {
            _inputStream = inputStream;
        }

        public InputStream inputStream() {
            return _inputStream;
        }
    }

    /**
     * Asset reference.
     */
    class AssetInput implements Input {
        private long _assetId;

        public AssetInput(long assetId) {
            _assetId = assetId;
        }

        public long id() {
            return _assetId;
        }
    }

    /**
     * URL reference.
     */
    class UrlInput implements Input {
        URL _url;

        public UrlInput(URL url) {
            _url = url;
        }

        public URL url() {
            return _url;
        }
    }

    /**
     * Method used to determine the source type use for this type of
     * transcoding.
     *
     * @return File, URL or InputStream.
     */
    int[] contentSourceTypes();

    /**
     * Get the parameter definitions for the input-output conversion.
     *
     * @param inType  MIME type of the input.
     * @param outType MIME type of the output.
     * @return XML Doc definition for the parameters for the converter.
     */
    XmlDocDefinition getParamDefs(MimeType inType, MimeType outType, Input input)
            throws Throwable;

    /**
     * Transcode the input and write the result to outFile.
     *
     * @param input   Input source.
     * @param inMime  MIME type of the input source.
     * @param outMime MIME type that is to be generated as output.
     * @param outFile File to write output to.
     * @param params  Map of parameters (structure as per getParamDefs).
     * @return The mime type of the output file
     */
    String transcode(
            Input input,
            MimeType inMime,
            MimeType outMime,
            MimeType paramMime,
            File outFile,
            Map<String, String> params
    ) throws Throwable;

    /**
     * Method used to determine the source type use for this type of
     * transcoding.
     *
     * @return File, URL or InputStream.
     */
    int[] paramSourceTypes();
}
