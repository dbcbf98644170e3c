// Stand-in for the server's HTTP router: a parameter of a route.
package arc.mf.modules.http.mvc;

/**
 * A named parameter of a route, with its default value (may be null).
 */
public class RouteParam {

    private String _name;
    private String _default;

    public RouteParam(String name, String defaultValue) {
        _name = name;
        _default = defaultValue;
    }

    public String name() {
        return _name;
    }

    public String defaultValue() {
        return _default;
    }
}
