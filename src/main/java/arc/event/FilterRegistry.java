package arc.event;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of filter factories by event type. A channel asks it for the filter of an event's type
 * before delivering the event.
 */
public class FilterRegistry {

    private static final Map<String, FilterFactory> _factories = new HashMap<String, FilterFactory>();

    /**
     * Registers the factory for the event type, replacing any other.
     */
    public static synchronized void add(String eventType, FilterFactory factory) {
        _factories.put(eventType, factory);
    }

    /**
     * Removes the factory registered for the event type.
     */
    public static synchronized void remove(String eventType) {
        _factories.remove(eventType);
    }

    /**
     * Creates a filter for the event type from its registered factory.
     *
     * @return The filter, or null if no factory is registered for the type.
     */
    public static synchronized Filter create(String eventType, boolean discard) {
        FilterFactory f = _factories.get(eventType);
        return f == null ? null : f.create(eventType, discard);
    }
}
