/*
 * Defines a MIME type through auto-creation and sets its description only when one is given.
 */
package arc.mf.plugin;

import arc.mf.server.ServerMimeType;

public class MimeTypeRegistry {

    public static void define(String type, String description) throws Throwable {

        ServerMimeType mimeType = ServerMimeType.autoCreate(type);
        if (description != null) {
            mimeType.setDescription(description);
        }
    }
}
