/*
 * Mutable holder for a route parameter's name, default value and current value. The setters return
 * this so calls can chain, as in new RouteParam("id", "0").setValue("12"). The value stays null
 * until setValue is called.
 */
package arc.mf.plugin.http;

public class RouteParam {

    private String _name;
    private String _default;
    private String _value;

    public RouteParam(String name, String defaultValue) {
        setName(name);
        setDefaultValue(defaultValue);
    }

    public String name() {
        return _name;
    }

    public RouteParam setName(String value) {
        _name = value;
        return this;
    }

    public String defaultValue() {
        return _default;
    }

    public RouteParam setDefaultValue(String value) {
        _default = value;
        return this;
    }

    public String value() {
        return _value;
    }

    public RouteParam setValue(String value) {
        _value = value;
        return this;
    }

}
