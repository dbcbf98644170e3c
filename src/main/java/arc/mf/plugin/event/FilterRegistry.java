/*
 * Forwards adding and removing event filter factories, keyed by event type, to
 * arc.event.FilterRegistry.
 */
package arc.mf.plugin.event;

import arc.event.FilterFactory;

public class FilterRegistry {

	public static void add(String eventType, FilterFactory factory) throws Throwable {
		arc.event.FilterRegistry.add(eventType, factory);
	}

	public static void remove(String eventType) throws Throwable {
		arc.event.FilterRegistry.remove(eventType);
	}

}
