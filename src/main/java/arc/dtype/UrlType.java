/*
 * Checks a url value with StringType's checks, then requires java.net.URL to parse it; the
 * original string is returned unchanged.
 */
package arc.dtype;

import java.net.URL;

/**
 * A URL with a protocol Java knows.
 */
public class UrlType extends StringType {

    public String typeName() {

        return "url";
    }

    public Object value(String value) throws Throwable {

        super.value(value);
        try {
            // The parsed URL is discarded; a missing or unknown protocol throws
            // MalformedURLException.
            new URL(value);
        } catch (java.net.MalformedURLException e) {
            invalid(value, e.getMessage());
        }
        return value;
    }
}
