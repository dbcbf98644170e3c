/*
 * Holds one service argument's name, data type, description, mandatory flag and whether it can be
 * set later. None of these change after construction. ArgsParserBridge converts each definition
 * into a NetworkServiceArgumentDefinition.
 */
package arc.mf.plugin.network;

import arc.mf.plugin.dtype.DataType;

public class PluginNetworkServiceArgumentDefinition {
    
    private String _name;
    private DataType _type;
    private String _desc;
    private boolean _mandatory;
    private boolean _canBeSetLater;
    
    public PluginNetworkServiceArgumentDefinition(String name, DataType type, String description, boolean mandatory, boolean canBeSetLater) {

      _name = name;
      _type = type;
      _desc = description;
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
        return _desc;
    }
    
    public boolean mandatory() {
        return _mandatory;
    }
    
    public boolean canBeSetLater() {
        return _canBeSetLater;
    }
}
