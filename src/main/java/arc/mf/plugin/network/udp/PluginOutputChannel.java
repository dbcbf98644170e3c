/*
 * Plugin wrapper for a UDP output channel, adding only a typed reference beyond the shared
 * accessors.
 */
package arc.mf.plugin.network.udp;

import arc.network.udp.OutputChannel;

public class PluginOutputChannel extends PluginChannel {

	OutputChannel _outputChannel;

	public PluginOutputChannel(OutputChannel outputChannel) {
		super(outputChannel);
		_outputChannel = outputChannel;

	}

}
