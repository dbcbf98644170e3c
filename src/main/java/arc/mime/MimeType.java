/*
 * Describes a MIME type: its name, id, description and file extensions, synonym links, a supertype
 * relation used by isA, and whether its content compresses. CONTENT_UNKNOWN holds the name
 * content/unknown.
 */
package arc.mime;

import arc.dtype.Fuzzy;

import java.util.Collection;
import java.util.List;

public interface MimeType {

    public final static String CONTENT_UNKNOWN = "content/unknown";

    public Long id();

    public String name();

    public String description();

    public String defaultExtension();

    public List<String> extensions();

    public boolean isA(MimeType type) throws Throwable;

    public MimeType superType() throws Throwable;

    public boolean isSynonym();

    public String synonymOf();

    public MimeType nonSynonymType() throws Throwable;

    public Fuzzy compressable() throws Throwable;

    public Collection<String> typeOf() throws Throwable;
}
