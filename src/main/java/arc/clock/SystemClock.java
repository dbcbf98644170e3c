package arc.clock;

import java.util.Date;

/**
 * The system's wall clock.
 */
public class SystemClock {

    /**
     * The current time in milliseconds since the epoch.
     */
    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * The current date and time.
     */
    public static Date currentDateAndTime() {
        return new Date(currentTimeMillis());
    }
}
