// Stand-in for the server's client: a connection that runs services through the host's
// PluginServiceExecutor in a session, the outputs handed on as packets.
package arc.mf.client;

import arc.message.Packet;
import arc.mf.modules.plugin.PluginServiceExecutor;
import arc.mf.plugin.PluginService;
import arc.streams.LongInputStream;
import arc.streams.SizedInputStream;
import arc.xml.XmlDoc;

/**
 * The client of the server.
 */
public class ServerClient {

    /**
     * An input to a service.
     */
    public static class Input {
        private String _type;
        private LongInputStream _is;
        private String _source;

        public Input(String type, LongInputStream is, String source) throws Throwable {
            _type = type;
            _is = is;
            _source = source;
        }
    }

    /**
     * A connection running services in one session.
     */
    public static class Connection {
        private boolean _compress = true;

        public void setCompression(boolean compress) {
            _compress = compress;
        }

        /**
         * Runs the service with the arguments (XML text, may be null) and the input (may be null),
         * handing each output to the consumer (may be null); the result is the service's result.
         */
        public XmlDoc.Element execute(String svc, String args, Input in, ServerClientPacketConsumer out)
                throws Throwable {
            PluginService.Inputs ins = null;
            if (in != null) {
                ins = new PluginService.Inputs(new PluginService.Input(in._is, -1, in._type, in._source));
            }
            PluginService.Outputs outs = out == null ? null : new PluginService.Outputs(out.max());
            XmlDoc.Element r;
            try {
                r = PluginServiceExecutor.INSTANCE.execute(svc, args, ins, outs);
            } catch (Throwable t) {
                if (out != null) {
                    out.close();
                }
                throw t;
            }
            if (outs != null) {
                out.setNbOutputs(outs.size());
                for (int i = 0; i < outs.size(); i++) {
                    PluginService.Output o = outs.output(i);
                    if (o.stream() != null) {
                        LongInputStream is = o.stream() instanceof LongInputStream ? (LongInputStream) o.stream()
                                : new SizedInputStream(o.stream(), o.length());
                        out.add(new Packet(o.mimeType(), null, o.length(), is));
                    }
                }
            }
            return r;
        }
    }
}
