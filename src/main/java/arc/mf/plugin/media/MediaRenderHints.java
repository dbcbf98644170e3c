/*
 * Static pass-throughs to arc.media.MediaRenderHints that expose the whole hint map, a single
 * hint, and a hint read as a Double.
 */
package arc.mf.plugin.media;

import java.util.Map;

/**
 * Plugin access to the media render hints.
 */
public class MediaRenderHints {

	public static Map<String, Object> hints() {
		return arc.media.MediaRenderHints.hints();
	}

	public static Object hint(String name) {
		return arc.media.MediaRenderHints.hint(name);
	}
	
	public static Double hintAsDouble(String name){
		return arc.media.MediaRenderHints.hintAsDouble(name);
	}
}
