/*
 * Null-tolerant helpers for collections and maps, where null counts as empty for size and
 * emptiness tests. The addTo and addAll families create an ArrayList when given null and return
 * the collection to keep using, so callers must assign the result back. Set-like operations rely
 * on equals-based contains, so on lists their cost grows with the product of the sizes.
 */
package arc.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class CollectionUtil {

    public static int size(Collection c) {
        if (c == null) return 0;

        return c.size();
    }

    public static int size(Map c) {
        if (c == null) return 0;

        return c.size();
    }

    public static <T> T first(Collection<T> c) {
        if (isEmpty(c)) return null;

        return c.iterator().next();
    }

    public static <T> T first(List<T> l) {
        if (isEmpty(l))
            return null;
        else
            return l.get(0);
    }

    /**
     * Two collections are equal when their sizes match and each contains all of the other, so
     * duplicate counts are not compared. For example, [a,a,b] and [a,b,b] are equal. Two nulls are
     * equal; null and non-null are not.
     */
    public static boolean equals(Collection a, Collection b) {
        if (a == null) {
            if (b == null) return true;

            return false;
        }
        if (b == null) return false;

        if (a.size() != b.size()) return false;
        
        if (!a.containsAll(b)) return false;
        if (!b.containsAll(a)) return false;

        return true;
    }
    
    public static <T> boolean isEmpty(Collection<T> l) {
        if (l == null)
            return true;
        else
            return l.isEmpty();
    }
    
    public static <T> boolean isNotEmpty(Collection<T> c) {
        if (c == null)
            return false;
        else if (c.isEmpty())
            return false;
        else 
            return true;
    }
    
    public static <K,V> boolean isEmpty(Map<K,V> m) {
        if (m == null) {
            return true;
        } else {
            return m.isEmpty();
        }
    }
    
    public static <K,V> boolean isNotEmpty(Map<K,V> m) {
        if (m == null) {
            return false;
        } else {
            return !m.isEmpty();
        }
    }
    
    /**
     * If either argument is null, the other is returned itself. Otherwise the result is a new list
     * of a followed by the elements of b not already present, so [1,2] and [2,3] give [1,2,3].
     * Duplicates already in a are kept.
     */
    public static <T> Collection<T> union(Collection<T> a, Collection<T> b) {
        if (a == null) return b;
        if (b == null) return a;

        List<T> u = new ArrayList<T>(a.size() + b.size());
        u.addAll(a);
        for (T o : b) {
            if (!u.contains(o)) u.add(o);
        }
        
        return u;
    }

    /**
     * Keeps the elements of b found in a, in b's order, including repeats from b. Returns null
     * when either input is null or nothing matches.
     */
    public static <T> Collection<T> intersectionWith(Collection<T> a, Collection<T> b) {
        if (a == null) return null;
        if (b == null) return null;

        List<T> r = null;
        for (T o : b) {
            if (a.contains(o)) {
                r = ListUtil.addTo(r, o);
            }
        }
        
        return r;
    }

    /**
     * A null element is never reported as contained.
     */
    public static <T> boolean contains(Collection<T> c, T o) {
        if (isEmpty(c) || o == null) return false;

        return c.contains(o);
    }

    public static <T> boolean containsAny(Collection<T> a, Collection<T> b) {
        if (isEmpty(a) || isEmpty(b)) return false;

        for (T o : b) {
            if (a.contains(o)) return true;
        }

        return false;
    }

    /**
     * Returns false when either side is null or empty, so an empty b does not count as contained.
     */
    public static <T> boolean containsAll(Collection<T> a, Collection<T> b) {
        if (isEmpty(a) || isEmpty(b)) return false;

        for (T o : b) {
            if (!a.contains(o)) return false;
        }

        return true;
    }

    public static <T> Collection<T> addTo(Collection<T> l, T v) {
        if (l == null) {
            l = new ArrayList<T>();
        }
        l.add(v);
        return l;
    }

    public static <T> List<T> addTo(List<T> l, T v) {
        if (l == null) {
            l = new ArrayList<T>();
        }
        l.add(v);
        return l;
    }

    /**
     * Returns null rather than an empty list when the input is null or holds no non-null elements.
     */
    public static <T> List<T> removeNulls(Collection<T> l) {
        if (l == null) return null;

        List<T> nl = null;
        for (T li : l) {
            if (li != null) {
                if (nl == null) nl = new ArrayList<T>();
                nl.add(li);
            }
        }
        return nl;
    }

    /**
     * toString is called on each element, so elements must be non-null. A null collection gives an
     * empty string.
     */
    public static <T> String toString(Collection<T> collection, String separator) {
        String listString = "";
        if (collection != null) {
            int i = 0;
            for (T t : collection) {
                if (i>0) {
                    listString += separator;
                }
                listString += t.toString();
                i++;
            }
        }
        return listString;
    }

    public static <T> String toString(Collection<T> collection) {
        return toString(collection, ", ");
    }

    /**
     * A null varargs array counts as holding no values.
     */
    public static boolean anyAreNotNull(Object... vs) {
        if (vs == null) return false;

        for (Object v : vs) {
            if (v != null) return true;
        }

        return false;
    }

    /**
     * A null array returns false here, not true.
     */
    public static boolean allAreNull(Object... vs) {
        if (vs == null) return false;

        for (Object v : vs) {
            if (v != null) return false;
        }

        return true;
    }

    public static int numberNotNull(Object... vs) {
        if (vs == null) return 0;

        int nb = 0;
        for (Object v : vs) {
            if (v != null) nb++;
        }

        return nb;
    }

    /**
     * Adds to a in place and returns it. A null b leaves a unchanged, even if a is null.
     */
    public static <T> Collection<T> addAllTo(Collection<T> a, Collection<T> b) {
        if (b == null) return a;

        if (a == null) {
            a = new ArrayList<T>(b);
        } else {
            a.addAll(b);
        }

        return a;
    }

    /**
     * When a is null, the copy takes all of b, nulls and duplicates included. Otherwise only
     * non-null elements not yet in a are appended, and a grows as it goes, so repeats within b are
     * skipped too.
     */
    public static <T> Collection<T> addAllNewTo(Collection<T> a, Collection<T> b) {
        if (b == null) return a;

        if (a == null) {
            a = new ArrayList<T>(b);
        } else {
            for (T bi : b) {
                if ((bi != null) && (!contains(a, bi))) {
                    a.add(bi);
                }
            }
        }

        return a;
    }

    public static <T> List<T> addAllNewTo(List<T> a, Collection<T> b) {
        if (b == null) return a;

        if (a == null) {
            a = new ArrayList<T>(b);
        } else {
            for (T bi : b) {
                if ((bi != null) && (!contains(a, bi))) {
                    a.add(bi);
                }
            }
        }

        return a;
    }

    public static <T> List<T> addAllTo(List<T> l, Collection<T> vs) {
        if (vs == null) return l;

        if (l == null) {
            l = new ArrayList<T>(vs);
        } else {
            l.addAll(vs);
        }

        return l;
    }
}
