/*
 * Plugin-facing wrapper whose accessors all delegate to the module's MVC route, including setting
 * the original URI on it. params converts the route's parameters into plugin RouteParam objects
 * with name and default value, leaving each value unset. It returns null when the route has no
 * parameters.
 */
package arc.mf.plugin.http;

import arc.utils.Transform;
import arc.utils.Transformer;

import java.util.List;

public class Route {

    protected arc.mf.modules.http.mvc.Route _route;
    
    public Route(arc.mf.modules.http.mvc.Route route) {
        _route = route;
    }

    public String name() {
        return _route.name();
    }

    public String route() {
        return _route.route();
    }

    public String controller() {
        return _route.controller();
    }

    public String action() {
        return _route.action();
    }

    /**
     * Builds a new list on each call, so setValue on the returned items does not reach the wrapped
     * route.
     */
    public List<RouteParam> params() throws Throwable {
        if (_route.params() == null) {
            return null;
        }
        return Transform.transform(_route.params(),
                new Transformer<arc.mf.modules.http.mvc.RouteParam, RouteParam>() {
                    @Override
                    public RouteParam transform(arc.mf.modules.http.mvc.RouteParam p) throws Throwable {
                        return new RouteParam(p.name(), p.defaultValue());
                    }
                });
    }

    public boolean isDefault() {
        return _route.isDefault();
    }

    public void setOriginalUri(String uri) {
        _route.setOriginalUri(uri);
    }

    public String originalUri() {
        return _route.originalUri();
    }

}
