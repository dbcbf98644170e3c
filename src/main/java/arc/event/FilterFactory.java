package arc.event;

/**
 * Interface for a filter factory, which is any class that creates
 * filter based on an objects type.
 */
public interface FilterFactory {
    /**
     * Create a filter based on an event type.
     *
     * @param type    The event type to be accepted.
     * @param discard True if duplicate events can be discarded.
     * @return The filter.
     */
    Filter create(String type, boolean discard);
}
