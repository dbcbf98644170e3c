package arc.mf.plugin.geo;

import java.util.ArrayList;
import java.util.List;

/**
 * Class defining a Rectangle by its South-West and North-East corners.
 * The longitude range may span the 180 meridian, in which case the west
 * bound is greater than the east bound.
 */
public class GeoRectangle extends GeoPolyline {

    /**
     * Holes are stored and reported by toString only; equals and the bounds ignore them.
     */
    private List<GeoShape> _holes;
    
    /**
     * Constructs a GeoRectangle from the two corners given.
     *
     * @param sw South-West corner GeoPoint.
     * @param ne North-East corner GeoPoint.  GeoRectangle assumes that point defining North
     * bounding corner of rectangle is has higher latitude than definition of South Point.
     */
    public GeoRectangle(GeoPoint sw, GeoPoint ne) {
        // Corners are stored as given and are not reordered.
        this(new GeoPoint[]{sw, ne});
    }
    
    /**
     * Constructs GeoRectangle from its corner points. The array is used directly,
     * not copied.
     *
     * @param corners Corner points of GeoRectangle: the South-West corner first and
     * the North-East corner second.
     */    
    public GeoRectangle(GeoPoint[] corners) {
        super(corners);
    }
    
    /**
     * Constructor taking List of GeoShapes (holes) in addition to points.  List
     * of GeoShapes may be changed by calling program.
     *
     * @param corners Corner points defining the minimum bounding rectangle.
     * @param holes List of holes in shape
     */
    public GeoRectangle(GeoPoint[] corners, List<GeoShape> holes) {
        // The hole list is shared with the caller.
        super(corners);
        _holes = holes;
    }
    
    /**
     * Constructs a GeoRectangle using another GeoRectangle for corner locations.
     *
     * @param bb The rectangle to copy.
     */
    public GeoRectangle(GeoRectangle bb) {
        // Copies both corners so that extending the copy leaves bb untouched. Holes are not
        // copied.
        super(new GeoPoint[]{new GeoPoint(bb.points()[0]), new GeoPoint(bb.points()[1])});
    }


    /**
     * Shape type is {@link GeoShape#SHAPE_RECTANGLE}.
     */
    public int shapeType() {
        return GeoShape.SHAPE_RECTANGLE;
    }
    
    /**
     * Returns this rectangle, which is its own bounding box.
     */
    public GeoRectangle boundingBox() {
        // Returns this rectangle itself, so a caller that extends the result changes this
        // rectangle.
        return this;
    }
    
    
    /**
     * Returns true iff this GeoRectangle has the same rectangle as the parameter.
     *
     * @param o is the object to compare to.
    */
    @Override
    public boolean equals(Object o) {
        if(o instanceof GeoRectangle) {
            GeoRectangle r = (GeoRectangle)o;
            return equals(r);
        } else {
            return false;
        }
    }
    
    /**
     * Returns true iff this GeoRectangle has the same rectangle as the parameter.
     *
     * @param r is the GeoRectangle to compare to.
    */
    public boolean equals(GeoRectangle r) {
        // Compares only the two corners, exactly; holes are ignored.
        if(!point(0).equals(r.point(0))) {
            return false;
        }
        if(!point(1).equals(r.point(1))) {
            return false;
        }
        return true;
    }

    /**
     * Returns northern latitude bound of rectangle. North is independent of meridian crossing.
     */
    public double north() {
        // Relies on corner order: point 0 is south-west and point 1 is north-east.
        return point(1).latitude();
    }
    
    /**
     * Returns longitudinal bound. West is determined by specific meridian crossing.
     */
    public double west() {
        return point(0).longitude();
    }
    
    /**
     * Returns southern latitudinal bound of rectangle. South is independent of meridian crossing.
     */
    public double south() {
        return point(0).latitude();
    }
    
    /**
     * Returns longitudinal bound. Eastern border is determined by specific meridian crossing.
     */
    public double east() {
        return point(1).longitude();
    }
    
    /**
     * True iff the lower corner has a specified elevation.
     */
    public boolean hasElevation() {
        // Tests only the lower corner's elevation.
        return point(0).hasElevation();
    }


    /**
     * Returns elevation of the lower corner. Result is undefined if no elevation is
     * specified.
     */
    public double bottom() {
        return point(0).elevation();
    }

    /**
     * Returns elevation of the upper corner. Result is undefined if no elevation is
     * specified.
     */
    public double top() {
        return point(1).elevation();
    }


    /**
     * Special case method to return bounding box around two shapes. Does not apply
     * to rotated rectangles.
     * @param shapeA One of the shapes to bound.
     * @param shapeB Second shape to bound.
     */
    public static GeoRectangle boundingBox(GeoShape shapeA, GeoShape shapeB) {
        GeoRectangle ra = shapeA.boundingBox();
        GeoRectangle rb = shapeB.boundingBox();
        // The result has no elevation; it is extended the shorter way round, as in GeoCompound.
        GeoRectangle bb = new GeoRectangle(new GeoPoint(ra.south(),ra.west()),new GeoPoint(ra.north(),ra.east()));
        bb.extendToRect(rb.west(), rb.south(), rb.east(), rb.north(), false);
        return bb;
    }

    /**
     * Adds a hole represented by any GeoShape.
     * @param hole shape that is the hole. This shape must be fully contained within the polygon
     * and must not overlap with other shapes.
     */
    public void addHole(GeoShape hole) {
        // Created on first use so that a rectangle without holes keeps a null list.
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
        _holes = holes;
    }

    /**
     * Returns List of GeoShapes. If polygon contains no closed subareas, this will be null.
     */
    public List<GeoShape> holes() {
        return _holes;
    }

    /**
     * GeoRectangle has form of "GeoRectangle (corner0, corner1)", with the number of
     * holes appended when holes are set.
     * @exclude
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("GeoRectangle (");
        if(holes() != null) {
            sb.append("Outer: ");
        }
        // Each corner is rendered with its own toString.
        sb.append(points()[0]+", "+points()[1]);
        if(holes() != null) {
            sb.append(", ");
            sb.append(holes().size() + " Holes ");
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Extend this GeoRectangle to cover a single point.
     */
    public void extendToPoint(GeoPoint p) {
        // The corner points change in place, so the change reaches any object that holds them.
        GeoPoint p0 = _points[0];
        GeoPoint p1 = _points[1];

        // Only one side can move, because this assumes p0 lies south of p1.
        if(p._lat < p0._lat) { p0._lat = p._lat; }
        else if(p._lat > p1._lat) { p1._lat = p._lat; }

        // A longitude inside the bracket, including a bracket that wraps at 180, needs no change.
        if(isLonInsideBracket(p._long, p0._long, p1._long)) {
            return;
        } else {
            // dLon0 is the width added if the west edge moves to p, and dLon1 is the width added
            // if the east edge moves. For 10..20 and a point at -170, dLon0 is 180 and dLon1 is
            // 170, so east becomes -170 and the range now spans the meridian.
            double dLon0;
            if(p._long > p0._long) {
                dLon0 = 360.0 + p0._long - p._long;
            } else {
                dLon0 = p0._long - p._long;
            }
            double dLon1;
            if(p._long < p1._long) {
                dLon1 = 360.0 - p1._long + p._long;
            } else {
                dLon1 = p._long - p1._long;
            }
            // A tie moves the east edge.
            if(dLon0 < dLon1) {
                p0._long = p._long;
            } else {
                p1._long = p._long;
            }
        }
    }

    /**
     * Extend this GeoRectangle to cover the area set by two given points in North/South longitude/latitude
     * corners of a rectangle.  The incoming rectangle is defined within the range of [-180,180] and
     * may span the 180 meridian.
     *
     * @param rp0long West longitude of range.
     * @param rp0lat South latitude of range.
     * @param rp1long East longitude of range.
     * @param rp1lat North latitude of range.
     * @param isRecursing True if called recursively for one part of a meridian spanning range;
     * latitudes are then left unchanged.
     */

    public void extendToRect(double rp0long, double rp0lat, double rp1long, double rp1lat, boolean isRecursing) {

        // The corners change in place, like in extendToPoint.
        GeoPoint p0 = _points[0];  // southwest point of this range to extend
        GeoPoint p1 = _points[1];  // northeast point

        // Southern and Northern most points are independent of wrap around free
        // coordinates.
        if(!isRecursing) {
            p0._lat = Math.min(p0._lat, rp0lat);
            p1._lat = Math.max(p1._lat, rp1lat);
        }
        
        // A range spans the 180 meridian when its west bound is greater than its east bound, as in
        // 170 to -170.
        boolean thisSpansMeridian = (p0._long > p1._long);
        boolean otherSpansMeridian = (rp0long > rp1long);
        if(!thisSpansMeridian && !otherSpansMeridian) {
            // neither range spans the 180 meridian.

            boolean p0Interior = isLonInsideBracket(p0._long, rp0long, rp1long);
            boolean p1Interior = isLonInsideBracket(p1._long, rp0long, rp1long);
            
            // Both ends lie inside the incoming range, so the incoming range covers this one and
            // is taken whole.
            if(p0Interior && p1Interior) {
                p0._long = rp0long;
                p1._long = rp1long;
            } else if (p0Interior) {
                // Only the west end is inside, which means the incoming range starts further west.
                p0._long = rp0long;
            } else if (p1Interior) {
                // Only the east end is inside, which means the incoming range reaches further
                // east.
                p1._long = rp1long;
            } else {
                // Neither end of this range lies in the incoming range: either the
                // incoming range lies inside this one, or the ranges are disjoint.
                if((rp0long >= p0._long && rp0long <= p1._long)
                   || (rp1long >= p0._long && rp1long <= p1._long) ) {
                    // existing range larger that incoming range.                    
                } else {
                    //
                    // Incoming range is not totally interior range,
                    // and does not have any points in interior of
                    // existing range.
                    //
                    double dLon0 = p0._long - rp0long;
                    // This is the width added by moving the west edge west to rp0, wrapping
                    // through 180. For this 0..10 and incoming 20..30, dLon0 is 340 and dLon1 is
                    // 20, so east becomes 30.
                    if(dLon0 < 0) {
                        dLon0 = 360 + dLon0;
                    }
                    double dLon1 = rp1long - p1._long;
                    if(dLon1 < 0) {
                        dLon1 = 360 + dLon1;
                    }
                    // A tie moves the east edge.
                    if(dLon0 < dLon1) {
                        p0._long = rp0long;
                    } else {
                        p1._long = rp1long;
                    }
                }
            }            
            
        } else if(thisSpansMeridian && otherSpansMeridian) {
            // Both ranges wrap, so a smaller west bound and a larger east bound each widen the
            // range.
            if(rp0long < p0._long) {
                p0._long = rp0long;
            }
            if(rp1long > p1._long) {
                p1._long = rp1long;
            }
        } else if(thisSpansMeridian) {
            // The incoming range does not wrap, so it lies wholly in 'p0 to 180' when rp0 is at
            // least p0, or wholly in '-180 to p1' when rp1 is at most p1.
            if(rp0long >= p0._long) { // existing range larger that incoming range.
                // do nothing
                
            } else if (rp1long <= p1._long) { // existing range larger that incoming range.
                // do nothing
                
            } else {
                // extend whichever end closes the smaller gap.

                double dLon0 = p0._long - Math.max(p1._long, rp0long);
                // This is the gap each edge would close, clamped to the gap (p1, p0). For
                // 170..-170 and incoming 100..120, dLon0 is 70 and dLon1 is 290, so west becomes
                // 100.
                double dLon1 = Math.min(p0._long, rp1long) - p1._long;
                if(dLon0 > 0 && dLon1 > 0) {
                    if(dLon0 < dLon1) { // close the gap on the left side                                       
                        p0._long = p0._long - dLon0;
                    } else {
                        p1._long = p1._long + dLon1;
                    }
                } else if(dLon0 > 0) {
                    p0._long = p0._long - dLon0;
                } else if(dLon1 > 0) {
                    p1._long = p1._long + dLon1;
                }               
            }
        } else {
            // this does not span and other spans.  Split the other range at the
            // meridian and extend by each part.
            extendToRect(rp0long, rp0lat, 180, rp1lat, true);
            // The halves run with isRecursing true because latitudes were already widened above.
            // For example, 170..-170 is split into 170..180 and -180..-170.
            extendToRect(-180, rp0lat, rp1long, rp1lat, true);            
        }
    }

    /*
     * Return true if longitude is inside (or at border of) bracketing longitudes.
     * In the case that the bracket spans the meridian, it wraps from lon1 to 180.0
     * and from -180.0 to lon2.
     */
    private boolean isLonInsideBracket(double lon, double lon1, double lon2) {
        // The wrapped bracket 170..-170 contains 175 and -175 but not 0. Bounds are inclusive.
        if(lon1 > lon2) {
            return ((lon >= lon1 && lon <= 180.0) || (lon >= -180.0 && lon <= lon2));
        } else {
            return (lon >= lon1 && lon <= lon2);
        }
    }

    private static GeoPoint[] convertToLowerLeftAndUpperRight(GeoPoint[] points) {
        if(points == null) {
            return null;
        }
        if(points.length != 2) {
            throw new IllegalArgumentException("Geo rectangles must have two points - lower left and lower right corners with lower elevation first and upper elevation second for rectangular cuboids.");
        }
        if(points[0].latitude() <= points[1].latitude()
           && points[0].longitude() <= points[1].longitude()
           && points[0].elevation() <= points[1].elevation()) {
            // points can be used directly.
            return points;
        }
        double lat1 = 0.0;
        double lat2 = 0.0;
        if(points[0].latitude() <= points[1].latitude()) {
            lat1 = points[0].latitude();
            lat2 = points[1].latitude();
        } else {
            lat1 = points[1].latitude();
            lat2 = points[0].latitude();
        }
        double lon1 = 0.0;
        double lon2 = 0.0;
        if(points[0].longitude() <= points[1].longitude()) {
            lon1 = points[0].longitude();
            lon2 = points[1].longitude();
        } else {
            lon1 = points[1].longitude();
            lon2 = points[0].longitude();
        }
        double ele1 = 0.0;
        double ele2 = 0.0;
        if(points[0].elevation() < points[1].elevation()) {
            ele1 = points[0].elevation();
            ele2 = points[1].elevation();
        } else {
            ele1 = points[1].elevation();
            ele2 = points[0].elevation();
        }
        points = new GeoPoint[2];
        points[0] = new GeoPoint(lat1,lon1,ele1);
        points[1] = new GeoPoint(lat2,lon2,ele2);
        return points;
    }
}
