/*
 * Wraps a UDP channel from the arc network library so plugins can read its name, type, address,
 * port, application, description and direction without using the library types. Each accessor
 * reads through to the wrapped channel or its descriptor on every call and caches nothing. The
 * static methods query the library's channel registry, and channels() wraps each registered
 * channel as a plugin input or output channel according to its runtime class.
 */
package arc.mf.plugin.network.udp;

import arc.network.udp.Channel;
import arc.network.udp.InputChannel;
import arc.network.udp.OutputChannel;
import arc.utils.CollectionUtil;
import arc.utils.Transform;
import arc.utils.Transformer;

import java.net.InetAddress;
import java.util.List;

public abstract class PluginChannel {

	public static enum Direction {
		INPUT, OUTPUT;

		/**
		 * Maps the library's direction to this enum; a null argument, and any value other than
		 * INPUT or OUTPUT, gives null.
		 */
		public static Direction fromChannelDirection(
				arc.network.udp.Channel.Direction direction) {
			if (direction == null) {
				return null;
			}
			if (direction == arc.network.udp.Channel.Direction.INPUT) {
				return INPUT;
			} else if (direction == arc.network.udp.Channel.Direction.OUTPUT) {
				return OUTPUT;
			} else {
				return null;
			}

		}
	}

	/**
	 * Shared with subclasses, which also hold the same channel under its narrower input or output
	 * type.
	 */
	protected Channel _channel;

	public PluginChannel(Channel channel) {
		_channel = channel;
	}

	public String name() {
		return _channel.name();
	}

	public int port() {
		return _channel.descriptor().port();
	}

	public InetAddress address() {
		return _channel.descriptor().address();
	}

	public String application() {
		return _channel.descriptor().application();
	}

	public String type() {
		return _channel.type();
	}

	public String description() {
		return _channel.descriptor().description();
	}

	public Direction direction() {
		return Direction.fromChannelDirection(_channel.direction());
	}

	public static boolean exists(String name) {
		return arc.network.udp.Channel.exists(name);
	}

	public static boolean exists(String type, String app, InetAddress address,
			Integer port) {
		return arc.network.udp.Channel.exists(type, app, address, port);
	}

	/**
	 * Returns null, not an empty list, both when the registry has no channels and when the
	 * transformed list is empty, so callers must check for null. Input channels are wrapped with
	 * no status supplier, and a channel of neither class maps to null.
	 */
	public static List<PluginChannel> channels() throws Throwable {
		List<Channel> channels = arc.network.udp.Channel.channels();
		if (CollectionUtil.isEmpty(channels)) {
			return null;
		}
		List<PluginChannel> l = Transform.transform(channels,
				new Transformer<Channel, PluginChannel>() {
					public PluginChannel transform(Channel o) throws Throwable {
						if (o instanceof InputChannel) {
							InputChannel c = (InputChannel) o;
							return new PluginInputChannel(c);
						} else if (o instanceof OutputChannel) {
							OutputChannel c = (OutputChannel) o;
							return new PluginOutputChannel(c);
						}
						return null;
					}
				});

		if (CollectionUtil.isEmpty(l)) {
			return null;
		}

		return l;
	}

}
