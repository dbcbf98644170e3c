package arc.geo.io;

public interface GeometryWriter {

    /**
     * Only RECTANGLE and POLYGON report supportsHoles(); POINT and POLYLINE do not.
     */
    public static enum ShapeType {
        POINT(false), RECTANGLE(true), POLYGON(true), POLYLINE(false);

        public boolean supportsHoles() {
            return _holes;
        }
        private boolean _holes;

        private ShapeType(boolean holes) {
            _holes = holes;
        }
    }

    /**
      * Pushes a compound geometry
      */
    public void pushCompound() throws Throwable;

    /**
      * Push the given type of simple geometry
      */
    public void push(ShapeType type) throws Throwable;

    /**
      * Adds a point to the current geometry being encoded
      */
    public void add(double x, double y) throws Throwable;

    /**
      * Adds a point to the current geometry being encoded
      */
    public void add(double x, double y, double z) throws Throwable;

    /**
      * Open hole within the current ring
      */
    public void openHole() throws Throwable;

    /**
     * Ends the hole opened by the matching openHole.
     */
    public void closeHole() throws Throwable;

    /**
      * Pop the current geometry
      */
    public void pop() throws Throwable;

    /**
     * Pops every geometry still open, down to an empty stack.
     */
    public void popAll() throws Throwable;

    /**
      * Free resources
      */
    public void close() throws Throwable;
}
