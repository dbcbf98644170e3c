// Stand-in for the server's system event channel: events delivered to in-memory subscribers.
package arc.mf.server;

import arc.event.Event;
import arc.event.Filter;
import arc.event.FilterRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * The system event channel. An event published on it reaches the subscribers of its type, unless
 * the filter registered for that type refuses it.
 */
public class SystemEvent {

    private static final SystemEvent CHANNEL = new SystemEvent();

    private final Map<String, List<Consumer<Event>>> _subscribers = new HashMap<String, List<Consumer<Event>>>();

    /**
     * The system event channel.
     */
    public static SystemEvent channel() {
        return CHANNEL;
    }

    /**
     * Subscribes to the events of a type.
     */
    public synchronized void subscribe(String type, Consumer<Event> subscriber) {
        _subscribers.computeIfAbsent(type, t -> new ArrayList<Consumer<Event>>()).add(subscriber);
    }

    /**
     * Delivers the event to the subscribers of its type, through the filter for its type, if any.
     */
    public void publish(Event e) throws Throwable {
        Filter f = FilterRegistry.create(e.type(), e.canDiscardDuplicates());
        if (f != null && !f.accept(e)) {
            return;
        }
        List<Consumer<Event>> subscribers;
        synchronized (this) {
            subscribers = new ArrayList<Consumer<Event>>(_subscribers.getOrDefault(e.type(), List.of()));
        }
        for (Consumer<Event> s : subscribers) {
            s.accept(e);
        }
    }
}
