/*
 * Plugin wrapper for a UDP input channel that can build a new channel from a descriptor, start it,
 * and open a stream over its incoming data. An optional status supplier is bridged to the
 * library's status listener so the channel can report status defined by the plugin.
 */
package arc.mf.plugin.network.udp;

import arc.network.udp.ChannelDescriptor;
import arc.network.udp.ChannelStatusListener;
import arc.network.udp.InputChannel;
import arc.xml.XmlDoc;

import java.net.InetAddress;

public class PluginInputChannel extends PluginChannel {

	InputChannel _inputChannel;
	PluginChannelStatus _channelStatus;

	public PluginInputChannel(InputChannel inputChannel) {
		this(inputChannel, null);
	}

	/**
	 * The listener is registered only when a supplier is given, and it asks the supplier afresh
	 * each time the channel requests status.
	 */
	public PluginInputChannel(InputChannel inputChannel,
			PluginChannelStatus channelStatus) {
		super(inputChannel);
		_inputChannel = inputChannel;
		_channelStatus = channelStatus;
		if (_channelStatus != null) {
			_inputChannel.setChannelStatusListener(new ChannelStatusListener() {
				public XmlDoc.Element status() {
					return _channelStatus.status();
				}
			});
		}
	}

	public PluginChannelInputStream connect() {
		return new PluginChannelInputStream(_inputChannel.connect());
	}

	public void start() throws Throwable {
		_inputChannel.start();
	}

	public static PluginInputChannel create(String name, InetAddress address,
			int port, String type, String application, String description,
			int window, int shift, int timeout,
			final PluginChannelStatus channelStatus) throws Throwable {

		// Channel names must be unique in the registry; a duplicate fails here, before any
		// descriptor or channel is built.
		if (exists(name)) {
			throw new Exception(
					"A channel of the same name already exists");
		}

		ChannelDescriptor cd = new ChannelDescriptor(name, address, port);
		cd.setType(type);
		cd.setApplication(application);
		cd.setDescription(description);

		InputChannel inputChannel = InputChannel.create(cd, window, shift,
				timeout);
		return new PluginInputChannel(inputChannel, channelStatus);

	}

}
