/*
 * Gives HTTP plugin code one entry point to the server: it creates and destroys sessions from
 * credentials or tokens, reads and writes data on the active session, runs services, applies XSL
 * transforms and HTML templates to assets, and reads asset content as text. Every execute overload
 * turns its arguments into an XML string and ends in the five-argument form. That form switches to
 * the target session, borrows a connection, runs the service, and then puts back the caller's
 * session and view. Asset paths resolve against the namespace last given to setNamespace. Service
 * output goes to the HttpResponse through the private Output consumer.
 */
package arc.mf.plugin.http;

import arc.message.Packet;
import arc.mf.authentication.AuthenticationContext;
import arc.mf.authentication.User;
import arc.mf.client.DefaultServer;
import arc.mf.client.ServerClient;
import arc.mf.client.ServerClientPacketConsumer;
import arc.mf.config.Config;
import arc.mf.modules.asset.Asset;
import arc.mf.modules.asset.AssetURIResolver;
import arc.mf.modules.asset.Namespace;
import arc.mf.modules.asset.View;
import arc.mf.modules.asset.content.AssetContent;
import arc.mf.modules.asset.dap.processes.XSLTProcess;
import arc.mf.modules.http.HttpAuthentication;
import arc.mf.modules.identity.Identity;
import arc.mf.modules.identity.IdentityContext;
import arc.mf.modules.identity.IdentityService;
import arc.mf.plugin.identity.PluginIdentitySignatureBridge;
import arc.mf.server.Services;
import arc.mf.server.Session;
import arc.mf.server.session.SessionContext;
import arc.preprocessor.HtmlPreprocessor;
import arc.streams.LongInputStream;
import arc.streams.StreamCopy;
import arc.streams.StringOutputStream;
import arc.streams.generator.OutputStreamGenerator;
import arc.xml.XmlDoc;
import arc.xml.XmlStringWriter;

import java.io.BufferedWriter;
import java.io.File;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Stack;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

public class HttpServer {

    /**
     * Default character encoding for the template and asset-content overloads that take no
     * encoding argument.
     */
    public static final String UTF8 = "UTF-8";

    /**
     * Wraps a session id returned by HttpAuthentication so callers can pass it back to execute,
     * destroySession and confirmIdentity; toString yields the raw id.
     */
    public static class SessionKey {

        private String _skey;

        public SessionKey(String skey) {
            _skey = skey;
        }

        public String key() {
            return _skey;
        }

        public String toString() {
            return key();
        }
    }

    /**
     * Holds at most one element because setNamespace clears it before pushing; namespace() casts
     * the top element to Namespace, so setNamespace must be given a Namespace even though it
     * accepts Object.
     */
    private Stack _namespaces;

    public HttpServer() {
        _namespaces = new Stack();
    }

    /**
     * Pairs generated text with its MIME type; for example, processHtmlTemplate returns template
     * output tagged "text/html".
     */
    public static class TypedString {

        private String _value;
        private String _type;

        public TypedString(String value, String mimeType) {
            _value = value;
            _type = mimeType;
        }

        public String value() {
            return _value;
        }

        public String toString() {
            return value();
        }

        public String mimeType() {
            return _type;
        }
    }

    /**
     * Replaces any earlier namespace rather than nesting, so only the most recent one affects
     * later asset resolution.
     */
    public void setNamespace(Object ns) {
        _namespaces.clear();
        _namespaces.push(ns);
    }

    /**
     * Returns null when no namespace has been set, and the AssetURIResolver instances built from
     * it then receive null.
     */
    private Namespace namespace() {
        if (_namespaces.isEmpty()) {
            return null;
        }
        return (Namespace) _namespaces.lastElement();
    }

    public boolean sessionKeyValid(String sessionKey) throws Throwable {
        return Session.isValid(sessionKey);
    }

    /**
     * Returns null when HttpAuthentication yields no session id; otherwise it wraps the id in a
     * SessionKey. The two token-based variants below follow the same rule.
     */
    public SessionKey createSession(HttpRequest request, String appName, String domain, String uname,
            String password) throws Throwable {
        String sid = HttpAuthentication.createSession(request._r, appName, domain, uname, password);
        if (sid == null) {
            return null;
        }
        return new SessionKey(sid);
    }

    public SessionKey createSessionFromToken(HttpRequest request, String appName, String token) throws Throwable {
        String sid = HttpAuthentication.createSessionFromToken(request._r, appName, token);
        if (sid == null) {
            return null;
        }
        return new SessionKey(sid);
    }

    public SessionKey createSessionFromTokenAndSignature(HttpRequest request, String appName, String token,
            PluginIdentitySignatureBridge sig) throws Throwable {
        String sid = HttpAuthentication.createSessionFromTokenAndSignature(request._r, appName, token, sig);
        if (sid == null) {
            return null;
        }
        return new SessionKey(sid);
    }

    /**
     * A null key is ignored, so callers can destroy a session without checking first.
     */
    public void destroySession(SessionKey skey) throws Throwable {
        if (skey == null) {
            return;
        }
        HttpAuthentication.destroySession(skey.key());
    }

    public void destroySession(String skey) throws Throwable {
        if (skey == null) {
            return;
        }
        HttpAuthentication.destroySession(skey);
    }

    /**
     * Acts on whichever session context is currently active, not on a SessionKey, so it must run
     * while the intended session is active.
     */
    public void storeSessionData(Object key, Object value) throws Throwable {
        Session.context().put(key, value);
    }

    public Object removeSessionData(Object key) throws Throwable {
        return Session.context().remove(key);
    }

    public Object sessionData(Object key) throws Throwable {
        return Session.context().get(key);
    }

    public void clearSessionData() throws Throwable {
        Session.context().clearData();
    }

    public XmlDoc.Element execute(String svc) throws Throwable {
        return execute(svc, (String) null, null, null);
    }

    public XmlDoc.Element execute(SessionKey skey, String svc) throws Throwable {
        return execute(skey, svc, (String) null, null, null);
    }

    public XmlDoc.Element execute(String svc, String[] args) throws Throwable {
        return execute(svc, args, null, null);
    }

    public XmlDoc.Element execute(SessionKey skey, String svc, String[] args) throws Throwable {
        return execute(skey, svc, args, null, null);
    }

    /**
     * Returns null for null arguments, and the service then runs with no argument document.
     */
    private String convertArgsToString(XmlDoc.Element args) throws Throwable {
        if (args == null) {
            return null;
        }
        XmlStringWriter w = new XmlStringWriter();
        w.add(args, false);
        return w.document();
    }

    public XmlDoc.Element execute(String svc, XmlDoc.Element args) throws Throwable {
        String as = convertArgsToString(args);
        return execute(svc, as, null, null);
    }

    public XmlDoc.Element execute(SessionKey skey, String svc, XmlDoc.Element args) throws Throwable {
        String as = convertArgsToString(args);
        return execute(skey, svc, as, null, null);
    }

    /**
     * args is a flat array of name and value pairs: {"id","12","depth","2"} writes two elements,
     * id=12 and depth=2. The length must be even, because an odd length makes args[i + 1] throw
     * ArrayIndexOutOfBoundsException.
     */
    public XmlDoc.Element execute(String svc, String[] args, HttpRequest request, HttpResponse response)
            throws Throwable {
        String as = null;
        if (args != null) {
            XmlStringWriter w = new XmlStringWriter();
            for (int i = 0; i < args.length; i += 2) {
                w.add(args[i], args[i + 1]);
            }
            as = w.document();
        }
        return execute(svc, as, request, response);
    }

    /**
     * Same pair encoding as the overload above, but runs under the given session instead of the
     * active one.
     */
    public XmlDoc.Element execute(SessionKey skey, String svc, String[] args, HttpRequest request, HttpResponse response)
            throws Throwable {
        String as = null;
        if (args != null) {
            XmlStringWriter w = new XmlStringWriter();
            for (int i = 0; i < args.length; i += 2) {
                w.add(args[i], args[i + 1]);
            }
            as = w.document();
        }
        return execute(skey, svc, as, request, response);
    }

    public XmlDoc.Element execute(String svc, XmlDoc.Element args, HttpRequest input, HttpResponse output)
            throws Throwable {
        String as = convertArgsToString(args);
        return execute(svc, as, input, output);
    }

    public XmlDoc.Element execute(SessionKey skey, String svc, XmlDoc.Element args, HttpRequest input,
            HttpResponse output) throws Throwable {
        String as = convertArgsToString(args);
        return execute(skey, svc, as, input, output);
    }

    /**
     * A null session key makes the core execute use the id of the session that is already active.
     */
    public XmlDoc.Element execute(String svc, String args, HttpRequest input, HttpResponse output) throws Throwable {
        return execute(null, svc, args, input, output);
    }

    /**
     * Every execute overload ends here. It activates the target session, borrows a connection
     * bound to its id, and wires the optional request stream and response. It then applies the
     * session's view, runs the service, and unwinds each step in reverse.
     */
    public XmlDoc.Element execute(SessionKey skey, String svc, String args, HttpRequest input, HttpResponse output)
            throws Throwable {
        // Captured before any activation, so the outermost finally can restore the caller's
        // context even if lookup, activation or the service fails.
        SessionContext sctx = Session.context();
        try {
            /*
             * Activate session
             */
            String sid;
            // Without a key, the id of the already active session is used, so the service runs as
            // the current caller.
            if (skey == null) {
                sid = Session.context().sid();
            } else {
                sid = skey.key();
            }
            SessionContext ctx = Session.lookupNoActivateNe(sid);

            /*
             * Activate context
             */
            Session.setContextAndActivate(ctx);
            // Nested try blocks unwind in a fixed order: the connection is released first, then
            // the target session is deactivated, then the caller's context is restored.
            try {
                /*
                 * Acquire server connection.
                 */
                ServerClient.Connection cxn = DefaultServer.acquire(Services.context(), sid);
                try {
                    /*
                     * Disable compression.
                     */
                    cxn.setCompression(false);

                    /*
                     * Create input and output if provided
                     */
                    ServerClient.Input in = null;
                    Output out = null;
                    // Only the first stream of the request becomes service input. A request with
                    // no streams gives null input, and its stream type becomes the input type.
                    if (input != null && input._r.hasNext()) {
                        LongInputStream is = input._r.next();
                        in = new Input(is.type(), is, null);
                    }
                    // Each output packet the service produces is handed to the response by Output.
                    if (output != null) {
                        out = new Output(output);
                    }

                    /*
                     * Set current view from context.
                     */
                    ctx = Session.context();
                    if (ctx.view() != null) {
                        View.setView(ctx.view());
                    }

                    /*
                     * Do execute.
                     */
                    return cxn.execute(svc, args, in, out);
                } finally {
                    DefaultServer.release();
                }
            } finally {
                Session.deactivate();
            }
        } finally {
            // Puts the caller's context back without activating it. The view is reset only when
            // that context exists and has a view.
            Session.setContextNoActivate(sctx);
            if (sctx != null && sctx.view() != null) {
                View.setView(sctx.view());
            }
        }
    }

    /**
     * Runs the service that a token's identity context carries, using that context's stored
     * arguments. It returns null when the token has no context, the context has no service, or no
     * session can be created from the token.
     */
    public XmlDoc.Element executeToken(String token, String appName, HttpRequest input, HttpResponse output)
            throws Throwable {
        /*
         * Get the encapsulated request
         */
        IdentityContext ctx = Identity.context(token);
        if (ctx != null) {
            IdentityService is = ctx.service();
            if (is != null) {
                /*
                 * Create a temporary session from the token, destroyed once
                 * the service has been executed.
                 */
                String sid = HttpAuthentication.createSessionFromToken(input._r, appName, token);
                if (sid == null) {
                    return null;
                }
                try {
                    /*
                     * Convert the request to string
                     */
                    String as = convertArgsToString(is.args());
                    /*
                     * Execute
                     */
                    return execute(new SessionKey(sid), is.serviceName(), as, input, output);
                } finally {
                    // The temporary session is destroyed in finally, so it does not outlive the
                    // call even when the service throws.
                    HttpAuthentication.destroySession(sid);
                }
            }
        }
        return null;

    }

    public String transform(XmlDoc.Element doc, String xslAssetPath) throws Throwable {
        // Serializes the element with toString and transforms that text.
        return transform(doc.toString(), xslAssetPath);
    }

    /**
     * XSLTProcess.CACHE must be set before the first call, or this method throws. The stylesheet
     * is fetched from the cache by asset path, with references resolved against the current
     * namespace. Stylesheet parse errors are rethrown with the path attached. Transform errors
     * become an ExParseError that carries the input document and error location.
     */
    public String transform(String xmlDoc, String xslAssetPath) throws Throwable {

        /*
         * Obtain style sheet
         */
        XSLTProcess.Cache cache = XSLTProcess.CACHE;
        if (cache == null) {
            throw new Exception("Application error: the XSL transform cache has not been set");
        }
        Transformer tt;
        try {
            tt = cache.transformer(xslAssetPath, new AssetURIResolver(namespace()));
        } catch (XmlDoc.ExXslParseError xpe) {
            xpe.setContext("HttpServer.transform");
            xpe.setDocument(xslAssetPath);
            throw xpe;
        }

        /*
         * Execute the transform
         */
        try {
            StreamSource xmls = new StreamSource(new StringReader(xmlDoc));
            StringWriter xmlout = new StringWriter();
            tt.transform(xmls, new StreamResult(new BufferedWriter(xmlout, 4096)));
            return xmlout.toString();
        } catch (TransformerException te) {
            XmlDoc.ExParseError xpe = new XmlDoc.ExParseError(te.getMessage());
            xpe.setContext("HttpServer.transform");
            xpe.setDocument(xmlDoc);
            xpe.setLocation(te.getLocationAsString());
            throw xpe;
        }
    }

    /**
     * Wraps the UTF-8 template output with the "text/html" type.
     */
    public TypedString processHtmlTemplate(String templateAssetPath, String[] variables) throws Throwable {
        return new TypedString(processTemplate(templateAssetPath, variables), "text/html");
    }

    public TypedString processHtmlTemplate(String templateAssetPath, String encoding, String[] variables)
            throws Throwable {
        return new TypedString(processTemplate(templateAssetPath, encoding, variables), "text/html");
    }

    public String processTemplate(String templateAssetPath, String[] variables) throws Throwable {
        return processTemplate(templateAssetPath, UTF8, variables);
    }

    /**
     * Reads the template asset as text in the given encoding, then lets HtmlPreprocessor fill in
     * variables from the flat name/value array, passing along the namespace-bound resolver.
     */
    public String processTemplate(String templateAssetPath, String encoding, String[] variables) throws Throwable {
        AssetURIResolver r = new AssetURIResolver(namespace());
        return HtmlPreprocessor.process(assetContentAsString(templateAssetPath, encoding),
                new VariableResolver(variables), r);
    }

    public String assetContentAsString(long aid) throws Throwable {
        return assetContentAsString(aid, UTF8);
    }

    /**
     * Returns null when the asset has no content. The stream is closed in finally, even if the
     * copy fails.
     */
    public String assetContentAsString(long aid, String encoding) throws Throwable {
        Asset a = new Asset(aid);
        AssetContent ac = a.content();
        if (ac == null) {
            return null;
        }
        LongInputStream is = ac.releaseStream();
        try {
            // The initial buffer capacity comes from the stream's remaining byte count, cast to
            // int.
            StringOutputStream os = new StringOutputStream((int) is.remaining());
            os.setEncoding(encoding);
            StreamCopy.copy(is, os, is.remaining());
            return os.value();
        } finally {
            is.close();
        }
    }

    public String assetContentAsString(String assetPath) throws Throwable {
        return assetContentAsString(assetPath, UTF8);
    }

    /**
     * Resolves the path against the current namespace. The stream is closed after its remaining
     * bytes are decoded with the given encoding.
     */
    public String assetContentAsString(String assetPath, String encoding) throws Throwable {
        AssetURIResolver r = new AssetURIResolver(namespace());
        LongInputStream is = r.resolve(assetPath);
        try {
            StringOutputStream os = new StringOutputStream((int) is.remaining());
            os.setEncoding(encoding);
            StreamCopy.copy(is, os, is.remaining());
            return os.value();
        } finally {
            is.close();
        }
    }

    /**
     * Checks the password by authenticating the active session's user again against their domain,
     * with the origin and encryption flag of the current service context. The resulting context is
     * discarded at once, so only success matters. A null password returns false without any
     * attempt.
     */
    public boolean confirmIdentity(String password) throws Throwable {
        if (password == null) {
            return false;
        }
        User u = Session.user();
        Services.Context sctx = Services.context();
        AuthenticationContext actx = u.domain().authenticate(sctx.origin(), sctx.encrypted(), u.name(), password, false);
        if (actx == null) {
            return false;
        } else {
            actx.discard();
            return true;
        }
    }

    public File createTmpFile() throws Throwable {
        return Config.createTmpFile("http");
    }

    public File createTmpDir() throws Throwable {
        return Config.createTmpDir("http");
    }

    /**
     * Same check for the user of the session named by skey, which must not be null. It returns
     * false when no such session is found.
     */
    public boolean confirmIdentity(SessionKey skey, String password) throws Throwable {
        if (password == null) {
            return false;
        }
        SessionContext s = Session.lookupNoActivateNe(skey.key());
        if (s == null) {
            return false;
        }
        User u = s.user();
        Services.Context sctx = Services.context();
        AuthenticationContext actx = u.domain().authenticate(sctx.origin(), sctx.encrypted(), u.name(), password, false);
        if (actx == null) {
            return false;
        } else {
            actx.discard();
            return true;
        }
    }

    /**
     * Reads a flat name/value array, and the first matching name wins. With {"title", null},
     * isSet("title") is false while variable("title") returns "". A name that is absent gives
     * false and null.
     */
    private static class VariableResolver implements arc.preprocessor.VariableResolver {

        private String[] _vars;

        public VariableResolver(String[] vars) {
            _vars = vars;
        }

        public boolean isSet(String name) {
            if (_vars == null) {
                return false;
            }
            for (int i = 0; i < _vars.length; i += 2) {
                if (_vars[i].equals(name)) {
                    if (_vars[i + 1] == null) {
                        return false;
                    } else {
                        return true;
                    }
                }
            }
            return false;
        }

        public String variable(String name) {
            if (_vars == null) {
                return null;
            }
            for (int i = 0; i < _vars.length; i += 2) {
                if (_vars[i].equals(name)) {
                    if (_vars[i + 1] == null) {
                        return "";
                    } else {
                        return _vars[i + 1];
                    }
                }
            }
            return null;
        }
    }

    /**
     * Builds a ServerClient.Input from the request stream; execute always passes a null source.
     */
    private static class Input extends ServerClient.Input {
        public Input(String type, LongInputStream is, String source) throws Throwable {
            super(type, is, source);
        }
    }

    /**
     * Accepts exactly one service output, because min and max are both 1. setNbOutputs is ignored,
     * stream returns null, and close closes all content on the response.
     */
    private static class Output extends ServerClientPacketConsumer {
        private HttpResponse _r;

        public Output(HttpResponse r) {
            _r = r;
        }

        public int min() {
            return 1;
        }

        public int max() {
            return 1;
        }

        public void setNbOutputs(int nb) {
            return;
        }

        public LongInputStream stream() throws Throwable {
            return null;
        }

        public void close() throws Throwable {
            _r.closeAllContent();
        }

        /**
         * Makes each packet the response content without copying it first. Type and length come
         * from the packet, the body is copied when the response writes, and close discards the
         * packet. checkSum returns null when the packet has no stream or any error occurs.
         */
        protected void add(final Packet p) throws Throwable {
            _r.setContent(new OutputStreamGenerator() {
                public String type() {
                    return p.type();
                }

                public String typeExt() {
                    return p.typeExt();
                }

                public long length() {
                    return p.length();
                }

                public void generate(OutputStream os, StreamCopy.AbortCheck ac) throws Throwable {
                    p.copyTo(os, ac);
                }

                public void close() throws Throwable {
                    p.discard();
                };

                public Long checkSum() {
                    try {
                        if (p == null) {
                            return null;
                        }
                        LongInputStream is = p.stream();
                        if (is == null) {
                            return null;
                        }
                        return is.checkSum();
                    } catch (Throwable t) {
                        return null;
                    }
                }
            });
        }
    }
}
