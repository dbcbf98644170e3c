package arc.network.udp;

import arc.xml.XmlDoc;

/**
 * Answers the status of an input channel when it is asked for.
 */
public interface ChannelStatusListener {

    /**
     * The channel's current status.
     */
    XmlDoc.Element status();
}
