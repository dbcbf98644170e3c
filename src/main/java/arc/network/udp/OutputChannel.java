package arc.network.udp;

/**
 * A UDP channel that sends to the descriptor's address and port.
 */
public class OutputChannel extends Channel {

    protected OutputChannel(ChannelDescriptor descriptor) {
        super(descriptor, Direction.OUTPUT);
    }

    /**
     * Opens and registers an output channel; a name already in use is refused.
     */
    public static OutputChannel create(ChannelDescriptor descriptor) throws Throwable {
        OutputChannel c = new OutputChannel(descriptor);
        register(c);
        return c;
    }
}
