/*
 * Wraps a lower-level HTTP request and forwards queries for protocol, host, header fields,
 * variables, cookies and body streams to it. It also carries three values set by the caller, the
 * route, templates path and application root, through setters that return this so they can be
 * chained.
 */
package arc.mf.plugin.http;

import arc.streams.LongInputStream;

import java.util.Collection;
import java.util.Map;

public class HttpRequest {

	protected arc.http.HttpRequest _r;
	protected Route _route;
	protected String _templatesPath;
	protected String _applicationRoot;

	public HttpRequest(arc.http.HttpRequest r) {
		_r = r;
	}

	public String protocol() {
		return _r.protocolName();
	}

	public int port() {
		return _r.port();
	}

	public String host() {
		return _r.host();
	}

	public String url() {
		return _r.uri();
	}

	public String completeURL() {
		return _r.fullUri();
	}

	public boolean isAForm() {
		return _r.isAForm();
	}

	public String headerField(String key) {
		return _r.controlValue(key);
	}

	public Map<String, String> headerFields() {
		return _r.controlValues();
	}

	public String variableValue(String name) {
		return variableValue(name, null);
	}
	
	public Collection headerFieldKeys(){
		return _r.controlKeys();
	}

	/**
	 * An empty string from the underlying request is treated the same as a missing variable, so
	 * variableValue("q", "x") returns "x" whether q is absent or given as empty.
	 */
	public String variableValue(String name, String defaultValue) {
		String val = _r.variableValue(name);
		if (val != null && val.length() == 0) {
			val = null;
		}
		if (val == null) {
			return defaultValue;
		}
		return val;
	}

	public Map variables() {
		return _r.variables();
	}
	
	/**
	 * Return the raw variables as reported by the HTTP request: Map<String,
	 * String>.
	 */
	public Map<String, String> rawVariables() {
		return _r.rawVariables();
	}

	public String variablesToString() {
		return _r.variablesToString();
	}

	public boolean hasData() {
		return _r.hasNext();
	}

	/**
	 * Each call moves to the request's next data stream. When the underlying request returns null,
	 * none remain and null is returned rather than an empty wrapper.
	 */
	public HttpDataStream nextDataStream() {
		LongInputStream is = _r.next();
		if (is == null) {
			return null;
		}
		return new HttpDataStream(is);
	}

	public String cookieValue(String name) {
		return _r.cookie().value(name);
	}

	public HttpRequest setRoute(Route route) {
		_route = route;
		return this;
	}

	public Route route() {
		return _route;
	}

	/*
	 * The templates path and application root of the installed app, for use
	 * by the action class.
	 */
	public HttpRequest setTemplatesPath(String path) {
		_templatesPath = path;
		return this;
	}

	public String templatesPath() {
		return _templatesPath;
	}

	public HttpRequest setApplicationRoot(String root) {
		_applicationRoot = root;
		return this;
	}

	public String applicationRoot() {
		return _applicationRoot;
	}
	
	public String method(){
		return _r.method();
	}

}
