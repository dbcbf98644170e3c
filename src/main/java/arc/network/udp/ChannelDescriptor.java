package arc.network.udp;

import java.net.InetAddress;

/**
 * What identifies a UDP channel: its unique name, the address and port it is bound to, and its
 * type, application and description.
 */
public class ChannelDescriptor {

    private String _name;
    private InetAddress _address;
    private int _port;
    private String _type;
    private String _application;
    private String _description;

    public ChannelDescriptor(String name, InetAddress address, int port) {
        _name = name;
        _address = address;
        _port = port;
    }

    public String name() {
        return _name;
    }

    public InetAddress address() {
        return _address;
    }

    public int port() {
        return _port;
    }

    public String type() {
        return _type;
    }

    public void setType(String type) {
        _type = type;
    }

    public String application() {
        return _application;
    }

    public void setApplication(String application) {
        _application = application;
    }

    public String description() {
        return _description;
    }

    public void setDescription(String description) {
        _description = description;
    }
}
