/*
 * Publishes the given event on the server's system event channel.
 */
package arc.mf.plugin.event;

import arc.event.Event;
import arc.mf.server.SystemEvent;

public class SystemEventChannel {
	public static void generate(Event e) throws Throwable {
		SystemEvent.channel().publish(e);
	}

}
