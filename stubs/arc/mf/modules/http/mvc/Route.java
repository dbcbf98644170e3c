// Stand-in for the server's HTTP router: a route, a URI pattern whose {name} or {name=default}
// parts are its parameters, mapped to a controller and action.
package arc.mf.modules.http.mvc;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A route of the router.
 */
public class Route {

    private static final Pattern PARAM = Pattern.compile("\\{([^}=]+)(?:=([^}]*))?\\}");

    private String _name;
    private String _route;
    private String _controller;
    private String _action;
    private boolean _default;
    private List<RouteParam> _params;
    private String _originalUri;

    public Route(String name, String route, String controller, String action, boolean isDefault) {
        _name = name;
        _route = route;
        _controller = controller;
        _action = action;
        _default = isDefault;
        Matcher m = PARAM.matcher(route);
        while (m.find()) {
            if (_params == null) {
                _params = new ArrayList<RouteParam>();
            }
            _params.add(new RouteParam(m.group(1), m.group(2)));
        }
    }

    public String name() {
        return _name;
    }

    public String route() {
        return _route;
    }

    public String controller() {
        return _controller;
    }

    public String action() {
        return _action;
    }

    /**
     * The parameters in the order of the pattern, or null if it has none.
     */
    public List<RouteParam> params() {
        return _params;
    }

    public boolean isDefault() {
        return _default;
    }

    public void setOriginalUri(String uri) {
        _originalUri = uri;
    }

    /**
     * The URI of the request that was routed here.
     */
    public String originalUri() {
        return _originalUri;
    }
}
