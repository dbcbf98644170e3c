/*
 * Holds a URL or path with an optional user, password and key/value parameter map. Parameters
 * travel as a comma-separated key=value string: parametersToString builds it and parseParameters
 * reads it back into a map.
 */
package arc.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

public class CredentialedURL {
    private String _user;
    private String _pass;
    private String _url;
    private Map<String,String> _params;

    public CredentialedURL(String url) {
        _url = url;
    }

    public CredentialedURL(String url, String user, String pass) {
        _url = url;
        _user = user;
        _pass = pass;
    }

    public CredentialedURL(String url, String user, String pass, Map<String,String> params) {
        _url = url;
        _user = user;
        _pass = pass;
        _params = params;
    }

    /**
     * A user or a password alone is enough to count as having credentials.
     */
    public boolean hasCredentials() {
        if (_user != null) return true;
        if (_pass != null) return true;

        return false;
    }

    public String path() {
        return _url;
    }

    public String user() {
        return _user;
    }

    public String password() {
        return _pass;
    }

    public String parameterValue(String key) {
        if (_params == null) return null;

        return _params.get(key);
    }

    public Map<String,String> parameters() {
        return _params;
    }

    @Override
    public String toString() {
        return _url;
    }

    /**
     * Entries follow the map's iteration order. An empty map gives an empty string and a null map
     * gives null.
     */
    public String parametersToString() {
        if (_params == null) return null;

        String ps = "";
        for (Map.Entry<String, String> me: _params.entrySet()) {
            if (StringUtil.hasValue(ps)) {
                ps += ",";
            }
            ps += me.getKey() + "=" + me.getValue();
        }
        return ps;
    }

    /**
     * Splits on commas, then on the first '=' in each token, so values may contain '=' but not
     * ','. For example, "a=1,b=x=y" gives a→1 and b→x=y. StringTokenizer skips empty tokens
     * between commas. A token without '=' raises AssertionError, and a repeated key keeps its last
     * value.
     */
    public static Map<String,String> parseParameters(String params) {
        if (StringUtil.isEmptyOrNull(params)) return null;

        Map<String,String> ps = new HashMap<String,String>(1);
        StringTokenizer st = new StringTokenizer(params, ",");
        while (st.hasMoreTokens()) {
            String p = st.nextToken();
            int idx = p.indexOf('=');
            if (idx == -1) throw new AssertionError("Invalid parameter set: " + params);

            String key = p.substring(0, idx);
            String value = p.substring(idx + 1);

            ps.put(key, value);
        }

        return ps;
    }
}
