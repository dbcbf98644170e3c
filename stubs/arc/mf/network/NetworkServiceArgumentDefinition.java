// Stand-in for the server's network layer: the definition of one argument of a network service.
package arc.mf.network;

import arc.dtype.DataType;

/**
 * One argument a network service takes.
 */
public class NetworkServiceArgumentDefinition {

    private String _name;
    private boolean _mandatory;
    private boolean _canBeSetLater;

    /**
     * The type and description are not used by this stand-in.
     */
    public NetworkServiceArgumentDefinition(String name, DataType type, String description, boolean mandatory, boolean canBeSetLater) {
        _name = name;
        _mandatory = mandatory;
        _canBeSetLater = canBeSetLater;
    }

    public String name() {
        return _name;
    }

    /**
     * Whether the service needs this argument.
     */
    public boolean mandatory() {
        return _mandatory;
    }

    /**
     * Whether the argument may be given after the service has started, so need not be given at
     * start.
     */
    public boolean canBeSetLater() {
        return _canBeSetLater;
    }
}
