/*
 * Holds a data store's report on one object's content: a state code, a retrieval time, and pinned
 * and immutable flags. The state is a plain int taken from the CONTENT_ constants, and every field
 * can be changed after construction through its setter.
 */
package arc.mf.plugin.store;

public class PluginContentStatus {

    /**
     * Codes run from 0 to 16; the constructor and setState accept any int without checking it
     * against this range.
     */
    public static final int CONTENT_NONE = 0;
    public static final int CONTENT_ONLINE = 1;
    public static final int CONTENT_OFFLINE = 2;
    public static final int CONTENT_SCHEDULED = 3;
    public static final int CONTENT_COPYING_TO_ONLINE = 4;
    public static final int CONTENT_COPYING_TO_OFFLINE = 5;
    public static final int CONTENT_UNKNOWN = 6;
    public static final int CONTENT_INVALID = 7;
    public static final int CONTENT_MISSING = 8;
    public static final int CONTENT_REACHABLE = 9;
    public static final int CONTENT_UNREACHABLE = 10;
    public static final int CONTENT_ONLINE_AND_OFFLINE = 11;
    public static final int CONTENT_REMOTE = 12;
    public static final int CONTENT_DEGRADED = 13;
    public static final int CONTENT_FAILED_TO_MIGRATE = 14;
    public static final int CONTENT_MISMATCH = 15;
    public static final int CONTENT_ARCHIVE = 16;

    /**
     * These initial values are replaced, since the only constructor assigns every field from its
     * arguments.
     */
    private int _state = CONTENT_UNKNOWN;
    private long _retrievalTime = 0;
    private boolean _pinned = false;
    private boolean _immutable = false;

    public PluginContentStatus(int state, long retrievalTime, boolean pinned, boolean immutable) {
        _state = state;
        _retrievalTime = retrievalTime;
        _pinned = pinned;
        _immutable = immutable;
    }

    public int state() {
        return _state;
    }

    public void setState(int s) {
        _state = s;
    }

    public long retrievalTime() {
        return _retrievalTime;
    }

    public void setRetrievalTime(long t) {
        _retrievalTime = t;
    }

    public boolean pinned() {
        return _pinned;
    }

    public void setPinned(boolean pinned) {
        _pinned = pinned;
    }

    public boolean immutable() {
        return _immutable;
    }

    public void setImmutable(boolean immutable) {
        _immutable = immutable;
    }

}
