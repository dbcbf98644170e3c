package arc.network.udp;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A named UDP channel. Open channels are registered by their unique name until they are closed.
 */
public abstract class Channel {

    public static enum Direction {
        INPUT, OUTPUT
    }

    private static final Map<String, Channel> _channels = new LinkedHashMap<String, Channel>();

    private ChannelDescriptor _descriptor;
    private Direction _direction;

    protected Channel(ChannelDescriptor descriptor, Direction direction) {
        _descriptor = descriptor;
        _direction = direction;
    }

    public String name() {
        return _descriptor.name();
    }

    public String type() {
        return _descriptor.type();
    }

    public ChannelDescriptor descriptor() {
        return _descriptor;
    }

    public Direction direction() {
        return _direction;
    }

    /**
     * Closes the channel and removes it from the registry.
     */
    public void close() throws Throwable {
        synchronized (_channels) {
            if (_channels.get(name()) == this) {
                _channels.remove(name());
            }
        }
    }

    /**
     * Registers an open channel under its name, refusing a name already in use.
     */
    protected static void register(Channel c) throws Throwable {
        synchronized (_channels) {
            if (_channels.containsKey(c.name())) {
                throw new Exception("A channel named '" + c.name() + "' already exists");
            }
            _channels.put(c.name(), c);
        }
    }

    /**
     * Whether a channel of this name is open.
     */
    public static boolean exists(String name) {
        synchronized (_channels) {
            return _channels.containsKey(name);
        }
    }

    /**
     * Whether an open channel matches every one of the given type, application, address and port;
     * a null argument matches any.
     */
    public static boolean exists(String type, String app, InetAddress address, Integer port) {
        for (Channel c : channels()) {
            ChannelDescriptor d = c.descriptor();
            if ((type == null || type.equals(d.type())) && (app == null || app.equals(d.application()))
                    && (address == null || address.equals(d.address()))
                    && (port == null || port == d.port())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The open channels, in the order they were opened.
     */
    public static List<Channel> channels() {
        synchronized (_channels) {
            return new ArrayList<Channel>(_channels.values());
        }
    }
}
