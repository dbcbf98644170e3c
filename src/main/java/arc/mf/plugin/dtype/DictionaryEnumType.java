/*
 * Enumeration data type built with no fixed values and tied to the named dictionary through its
 * dictionary name.
 */
package arc.mf.plugin.dtype;

import arc.dtype.EnumerationType;

public class DictionaryEnumType extends DataType {

    public DictionaryEnumType(String dictionary) {
        super(new EnumerationType());
        ((EnumerationType) type()).setDictionaryName(dictionary);
    }
}
