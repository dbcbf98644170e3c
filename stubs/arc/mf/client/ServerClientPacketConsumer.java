// Stand-in for the server's client: what receives the outputs of a service as packets.
package arc.mf.client;

import arc.message.Packet;

/**
 * Receives the outputs of a service executed through a connection.
 */
public abstract class ServerClientPacketConsumer {

    /**
     * The most outputs accepted.
     */
    public abstract int max();

    /**
     * Told the number of outputs that will be given.
     */
    public abstract void setNbOutputs(int nb) throws Throwable;

    /**
     * Called when the outputs are not to be used after all.
     */
    public abstract void close() throws Throwable;

    /**
     * Given each output in turn.
     */
    protected abstract void add(Packet p) throws Throwable;
}
