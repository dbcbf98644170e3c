package arc.event;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A logical clock: each tick gives a time later than every earlier tick.
 */
public class EventClock {

    private static final AtomicLong _time = new AtomicLong();

    /**
     * Advances the clock and returns the new time.
     */
    public static long tick() {
        return _time.incrementAndGet();
    }
}
