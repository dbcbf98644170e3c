package arc.event;

import arc.clock.SystemClock;
import arc.xml.XmlWriter;

/**
 * Class that is the base class for all events.
 */
public class Event
{
    /**
     * Construct an event with specified type and the current
     * event scope.
     *
     * @param type  the event type.
     * @param canDiscardDuplicates  Indicates if this event can
     *              be discarded if another event of the same
     *              type has been delivered without intervening events.
     */
    public Event(String type, boolean canDiscardDuplicates) {
        // The scope is captured from EventScope when the event is constructed, not when it is
        // delivered or saved.
        this(EventScope.currentEventScope(), type, canDiscardDuplicates);
    }

    /**
     * Construct an event with specified scope and type.
     *
     * @param scope the event scope.
     * @param type  the event type.
     * @param canDiscardDuplicates  Indicates if this event can
     *              be discarded if another event of the same
     *              type has been delivered without intervening events.
     */
    public Event(String scope, String type, boolean canDiscardDuplicates) {
        _scope = scope;
        _type = type;
        // Two clocks are read: wall-clock milliseconds for createTime() and EventClock's logical
        // value for eventTime(). The two are not interchangeable when comparing events.
        _ctime = SystemClock.currentTimeMillis();
        _etime = EventClock.tick();
        _canDiscard = canDiscardDuplicates;
    }

    /**
     * The scope of the event.
     */
    public String scope() {
        return _scope;
    }

    /**
     * The type of the event.
     */
    public String type() {
        return _type;
    }
    
    /**
     * The creation time of event.
     */
    public long createTime() {
        return _ctime;
    }

    /**
     * The event time (in logical clocks).
     */
    public long eventTime() {
        return _etime;
    }

    /**
     * Indicates if this event can be discarded if a duplicate
     * is sent at another event time without an intervening events.
     */
    public boolean canDiscardDuplicates() {
        return _canDiscard;
    }

    /**
     * Should return true if this event should be treated as the same
     * event as the parameter.
     * By default, two events are considered equal if their types are equal.
     *
     * @param other The event to compare this event to.
     * @return      <b>true</b> If both events can be considered equal, or
     *              <b>false</b> if not.
     */
    public boolean equals(Event other) {
        // This overloads rather than overrides Object.equals, so callers of equals(Object) still
        // get identity. Only the type is compared; scope, times and the discard flag are ignored.
        // A null argument throws NullPointerException.
        return this.type().equals(other.type());
    }
    
    /**
     * Save the event as XML.
     *
     * @param w The output stream to save the object to.
     */
    final public void save(XmlWriter w) throws Throwable 
    {
        // save is final, so every event is wrapped in one "event" element carrying its type.
        // Subclasses add only inner content through saveState, which runs between push and pop.
        w.push("event", new String[] {"type", this.type()});
        this.saveState(w);
        w.pop();
    }

    /**
     * Save the state of this event.
     * <p/>
     * This can be overridden to include more information on the event.
     * 
     * @param w The output stream to save the object to.
     */
    protected void saveState(XmlWriter w) throws Throwable {
    }

    private String _scope;
    private String _type;
    private long _ctime;
    private long _etime;
    private boolean _canDiscard;
}
