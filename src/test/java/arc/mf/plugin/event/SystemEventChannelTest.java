/*
 * Checks that system events reach subscribers of their type, that a filter registered for a type
 * decides which of them get through, and that removing the filter restores plain delivery.
 */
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
        // The subscriber appends every delivered event in order, so the list records exactly what
        // got through.
        SystemEvent.channel().subscribe("test.ev", got::add);
        Event kept = new Event("keep", "test.ev", false);
        Event dropped = new Event("drop", "test.ev", false);
        Event other = new Event("drop", "test.other", false);

        SystemEventChannel.generate(dropped);
        SystemEventChannel.generate(other);
        // With no filter, both "test.ev" events are delivered and the "test.other" event never
        // reaches this subscriber.
        assertEquals(List.of(dropped), got);

        // The filter factory ignores its arguments and returns a predicate that passes only scope
        // "keep", so the next "drop" event is held back.
        FilterRegistry.add("test.ev", (type, discard) -> e -> e.scope().equals("keep"));
        SystemEventChannel.generate(dropped);
        SystemEventChannel.generate(kept);
        assertEquals(List.of(dropped, kept), got);

        // After removal, delivery is unfiltered again and "drop" arrives.
        FilterRegistry.remove("test.ev");
        SystemEventChannel.generate(dropped);
        assertEquals(List.of(dropped, kept, dropped), got);
    }
}
