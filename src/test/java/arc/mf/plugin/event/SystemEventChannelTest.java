package arc.mf.plugin.event;

import static org.junit.jupiter.api.Assertions.*;

import arc.event.Event;
import arc.mf.server.SystemEvent;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

public class SystemEventChannelTest {

    @Test
    public void eventsReachSubscribersThroughTheFilterOfTheirType() throws Throwable {
        List<Event> got = new ArrayList<Event>();
        SystemEvent.channel().subscribe("c2.ev", got::add);
        Event kept = new Event("keep", "c2.ev", false);
        Event dropped = new Event("drop", "c2.ev", false);
        Event other = new Event("drop", "c2.other", false);

        SystemEventChannel.generate(dropped);
        SystemEventChannel.generate(other);
        assertEquals(List.of(dropped), got);

        FilterRegistry.add("c2.ev", (type, discard) -> e -> e.scope().equals("keep"));
        SystemEventChannel.generate(dropped);
        SystemEventChannel.generate(kept);
        assertEquals(List.of(dropped, kept), got);

        FilterRegistry.remove("c2.ev");
        SystemEventChannel.generate(dropped);
        assertEquals(List.of(dropped, kept, dropped), got);
    }
}
