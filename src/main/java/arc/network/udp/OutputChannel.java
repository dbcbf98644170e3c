package arc.network.udp;

/**
 * A UDP channel that sends to the descriptor's address and port.
 */
public class OutputChannel extends Channel {

    protected OutputChannel(ChannelDescriptor descriptor) {
        super(descriptor, Direction.OUTPUT);
    }
}
