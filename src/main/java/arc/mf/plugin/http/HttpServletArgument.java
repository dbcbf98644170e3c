/*
 * Describes one servlet argument by name, type, description and minimum occurrences. Ordering
 * compares names only, so sorted sets treat two arguments with the same name as equal. Comparing
 * against any other class throws ClassCastException.
 */
package arc.mf.plugin.http;

import arc.mf.plugin.dtype.Type;

public class HttpServletArgument implements Comparable {

    private String _name;
    private Type _type;
    private String _description;
    private int _min;

    public HttpServletArgument(String name, Type type, String description, int minOccurs) {
        _name = name;
        _type = type;
        _description = description;
        _min = minOccurs;
    }

    public String name() {
        return _name;
    }

    public Type type() {
        return _type;
    }

    public String description() {
        return _description;
    }

    public int minOccurs() {
        return _min;
    }

    public int compareTo(Object o) {
        HttpServletArgument oa = (HttpServletArgument) o;
        return name().compareTo(oa.name());
    }
}
