// Stand-in for the server's network layer: the definition of one argument of a network service.
package arc.mf.network;

import arc.dtype.DataType;

/**
 * One argument a network service takes.
 */
public class NetworkServiceArgumentDefinition {

    private String _name;
    private DataType _type;
    private String _description;
    private boolean _mandatory;
    private boolean _canBeSetLater;

    public NetworkServiceArgumentDefinition(String name, DataType type, String description, boolean mandatory, boolean canBeSetLater) {
        _name = name;
        _type = type;
        _description = description;
        _mandatory = mandatory;
        _canBeSetLater = canBeSetLater;
    }

    public String name() {
        return _name;
    }

    public DataType type() {
        return _type;
    }

    public String description() {
        return _description;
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
