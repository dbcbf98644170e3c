/*
 * MIME type built only from its name. The name is split at each slash into itself followed by its
 * shorter prefixes. isA and superType work from that array, while hashCode, equality and ordering
 * use the full name. Split results are cached per name in a shared map guarded by synchronizing on
 * it. Id, description, extensions and synonym data are not held, so those methods return null or
 * false.
 */
package arc.mime;

import arc.dtype.Fuzzy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NamedMimeType implements MimeType, Comparable<MimeType> {

	private String[] _names;

	public NamedMimeType(String name) {
		if (name == null || name.length() == 0) {
			throw new AssertionError("MIME type cannot be null or empty");
		}
		_names = typeNames(name);
	}
	
	/**
	 * Hashes the full name, consistent with equals, which compares names.
	 */
	@Override
	public int hashCode() {
		return _names[0].hashCode();
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof MimeType) {
			final MimeType omt = (MimeType) o;
			return this.name().equals(omt.name());
		}
		// A non-MimeType is compared by its toString, so a plain String with the same name is
		// equal. Null is equal to nothing.
		return o != null && this.name().equals(o.toString());
	}

	@Override
	public int compareTo(MimeType omt) {
		return this.name().compareTo(omt.name());
	}

	@Override
	public String defaultExtension() {
		return null;
	}

	@Override
	public List<String> extensions() {
		return null;
	}

	@Override
	public String description() {
		return null;
	}

	@Override
	public Long id() {
		return null;
	}

	@Override
	public boolean isA(MimeType type) {
		final String tn = type.name();
		for (String n : _names) {
			if (n.equals(tn)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean isSynonym() {
		return false;
	}

	@Override
	public String name() {
		return _names[0];
	}

	@Override
	public MimeType nonSynonymType() throws Throwable {
		return null;
	}

	/**
	 * A name with no slash has no supertype. Otherwise the last array entry, the shortest prefix,
	 * is returned; for "text/plain" that is "text".
	 */
	@Override
	public MimeType superType() {
		if (_names.length == 1) {
			return null;
		}
		return new NamedMimeType(_names[_names.length - 1]);
	}

	@Override
	public String synonymOf() {
		return null;
	}

	@Override
	public Fuzzy compressable() {
		return CompressableTypesRegistry.compressable(this);
	}

	@Override
	public String toString() {
		return this.name();
	}

	/**
	 * Shared cache of split results keyed by full name. Callers receive the cached array itself.
	 */
	private static Map<String, String[]> _types = new HashMap<String, String[]>();

	/**
	 * Example: "application/vnd/x" has two slashes, so there are 3 names. The second loop fills
	 * from the end, putting "application" at index 2 and "application/vnd" at index 1, and the
	 * full name goes at index 0. The lock is not held while splitting, so two threads may split
	 * the same name; the later put stores an equal array.
	 */
	public static String[] typeNames(String name) {
		if (name == null) {
			return null;
		}
		synchronized (_types) {
			String[] ns = _types.get(name);
			if (ns != null) {
				return ns;
			}
		}
		int nb = 1;
		int idx = name.indexOf('/', 0);
		while (idx != -1) {
			nb += 1;
			idx = name.indexOf('/', idx + 1);
		}
		String[] typeNames = new String[nb];
		int i = nb - 1;
		idx = name.indexOf('/', 0);
		while (idx != -1) {
			typeNames[i--] = name.substring(0, idx);
			idx = name.indexOf('/', idx + 1);
		}
		typeNames[0] = name;
		synchronized (_types) {
			_types.put(name, typeNames);
		}
		return typeNames;
	}

	@Override
	public List<String> typeOf() throws Throwable {
		return null;
	}

}
