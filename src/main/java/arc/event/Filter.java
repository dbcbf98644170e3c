package arc.event;

/**
 * Interface for a filter, which is any class that accepts an object
 * and returns true or false.  The use for filters is to allow the
 * user of a filter to restrict events only to ones that pass the
 * the accept method.
 */
public interface Filter {
    /**
     * Accept an object and return true or false.
     *
     * @param event An object to be considered.
     * @return True if the object passes the filter.
     */
    public boolean accept(Event event);
}
