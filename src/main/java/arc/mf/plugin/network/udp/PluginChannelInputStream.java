/*
 * Adapts the library's channel input stream to java.io.InputStream, passing each read straight
 * through and exposing the stream's current offset.
 */
package arc.mf.plugin.network.udp;

import arc.network.udp.ChannelInputStream;

import java.io.IOException;
import java.io.InputStream;

public class PluginChannelInputStream extends InputStream {
	ChannelInputStream _channelInputStream;

	public PluginChannelInputStream(ChannelInputStream channelInputStream) {
		_channelInputStream = channelInputStream;
	}

	public long offset() {
		return _channelInputStream.offset();
	}

	@Override
	public int read() throws IOException {
		return _channelInputStream.read();
	}

	/**
	 * Overridden so bulk reads reach the channel stream in one call instead of going through
	 * InputStream's byte-by-byte default.
	 */
	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		return _channelInputStream.read(b, off, len);
	}
}
