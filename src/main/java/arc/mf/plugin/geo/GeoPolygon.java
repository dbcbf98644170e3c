package arc.mf.plugin.geo;

import java.util.ArrayList;
import java.util.List;

/**
 * Class defining a GeoPolygon. A polygon consists of an outer ring,
 * specified as an array of {@link GeoPoint} objects, closed by an implicit
 * line drawn between the end and start points. The polygon can have 0 or
 * more holes of the form {@link GeoShape}s.
 */
public class GeoPolygon extends GeoPolyline {

    /**
     * Null until a hole is added or set. toString chooses the plain or the "Outer:" form by
     * whether this is null.
     */
    private List<GeoShape> _holes;
    
    /**
     * Constructs a GeoPolygon from a list of filled in GeoPoints that defines polygon with no holes.
     * The array of GeoPoints representing the polygon are not copied.  This argument is passed by
     * reference and internal changes of state to the GeoPoints will be reflected in this GeoPolygon's
     * points.
     *
     * @param points List of GeoPoints defining the polygon.
     */
    public GeoPolygon(GeoPoint[] points) {
        // Without holes, holes() stays null.
        super(points);
    }

    /**
     * Constructs a GeoPolygon from a list of filled in GeoPoints and List of holes.
     * The array of GeoPoints representing the polygon are not copied.  This argument is passed by
     * reference and internal changes of state to the GeoPoints will be reflected in this GeoPolygon's
     * points.  The list of holes is passed by reference and may be changed without warning.
     *
     * @param points List of GeoPoints defining the polygon.
     */
    public GeoPolygon(GeoPoint[] points, List<GeoShape> holes) {
        super(points);
        _holes = holes;
    }

    /**
     * Shape type is {@link GeoShape#SHAPE_POLYGON}.
     */
    public int shapeType() {
        // This type differs from the polyline type, so equals(GeoShape) never matches a polygon
        // against a polyline with the same points. Equality is inherited and compares only the
        // outer points; holes are not compared.
        return GeoShape.SHAPE_POLYGON;
    }

    /**
     * Adds a hole represented by any GeoShape.
     * @param hole shape that is the hole. This shape must be fully contained within the polygon
     * and must not overlap with other shapes.
     */
    public void addHole(GeoShape hole) {
        // Created on first use so that a polygon without holes keeps a null list.
        if(_holes == null) {
            _holes = new ArrayList<GeoShape>();
        }
        _holes.add(hole);
    }

    /**
     * Sets the list of GeoShape holes. List is passed by reference and may be changed without
     * warning.
     *
     * @param holes List of GeoShapes inside GeoPolygon.  All shapes must be contained within
     * polygon.  Shapes may not overlap.
     */
    public void setHoles(List<GeoShape> holes) {
        // Passing null returns the polygon to the no-holes form.
        _holes = holes;
    }

    /**
     * Returns List of GeoShapes. If polygon contains no closed subareas, this will be null.
     */
    public List<GeoShape> holes() {
        return _holes;
    }
    
    /**
     * GeoPolygon has form of "GeoPolygon (N points)", or
     * "GeoPolygon (Outer: N points, M Inner Rings )" when holes are set.
         * @exclude
     */
    public String toString() {
        // Five points and two holes give "GeoPolygon (Outer: 5 points, 2 Inner Rings )". An empty
        // hole list still takes the Outer form.
        StringBuilder sb = new StringBuilder();
        sb.append("GeoPolygon (");
        if(holes() != null) {
            sb.append("Outer: ");
        }
        sb.append(points().length + " points");
        if(holes() != null) {
            sb.append(", ");
            sb.append(holes().size() + " Inner Rings ");
        }
        sb.append(")");
        return sb.toString();
    }


}
