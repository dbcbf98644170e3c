package arc.utils;

import java.util.Objects;

/**
 * A key made of two parts, either of which may be null. Two compound keys are equal when both
 * parts are equal.
 */
public class CompoundKey {

    private Object _k1;
    private Object _k2;

    public CompoundKey(Object k1, Object k2) {
        _k1 = k1;
        _k2 = k2;
    }

    public int hashCode() {
        return Objects.hash(_k1, _k2);
    }

    public boolean equals(Object o) {
        if (!(o instanceof CompoundKey)) {
            return false;
        }
        CompoundKey ok = (CompoundKey) o;
        return Objects.equals(_k1, ok._k1) && Objects.equals(_k2, ok._k2);
    }

    public String toString() {
        return _k1 + ":" + _k2;
    }
}
