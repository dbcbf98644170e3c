/*
 * Keeps servlet arguments in a TreeSet ordered by name, so adding an argument whose name is
 * already present is ignored. Callers get a read-only view that still shows later additions.
 */
package arc.mf.plugin.http;

import arc.mf.plugin.dtype.Type;

import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

public class HttpServletArguments {

    private Set _arguments;

    public HttpServletArguments() {
        _arguments = new TreeSet();
    }

    public void add(String name, Type type, String description, int minOccurs) {
        add(new HttpServletArgument(name, type, description, minOccurs));
    }

    public void add(HttpServletArgument arg) {
        _arguments.add(arg);
    }

    public Set arguments() {
        return Collections.unmodifiableSet(_arguments);
    }

}
