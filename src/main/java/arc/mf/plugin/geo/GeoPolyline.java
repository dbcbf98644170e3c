package arc.mf.plugin.geo;

/**
 * An ordered sequence of points. The array is shared with the caller, not copied.
 */
public class GeoPolyline implements GeoShape {

    
    /**
     * numberOfPoints treats a null array as zero points, and hashCode gives 0 for zero points.
     */
    protected GeoPoint[] _points;
    
    /**
     * Constructs a GeoPolyline with a single point. This is a collection of one point.
     *
     * @param point A single point which defines the valid GeoPolyline storage and operations.
     * The point is stored by reference.
     */
    public GeoPolyline(GeoPoint point) {
        _points = new GeoPoint[1];
        _points[0] = point;
    }
    
    /**
     * Constructs a GeoPolyline from a list of filled in GeoPoints.  The array is not copied;
     * changes to the original array will be reflected in the GeoPolyline.
     *
     * @param points List of GeoPoints defining the GeoPolyline.
     */
    public GeoPolyline(GeoPoint[] points) {
        _points = points;
    }

    /**
     * Shape type is {@link GeoShape#SHAPE_POLYLINE}.
     */
    public int shapeType() {
        return GeoShape.SHAPE_POLYLINE;
    }
    
    /**
     * Returns number of points in the polyline
     */
    public int numberOfPoints() {
        if(_points == null) {
            return 0;
        } else {
            return _points.length;
        }
    }

    /**
     * Returns point at requested offset of polyline. Offset counts from zero.
     * @param i offset of requested point.  Must be less than {@link #numberOfPoints}.
     */
    public GeoPoint point(int i) {
        return _points[i];
    } 
    
    /**
     * Returns points of polyline. The returned Point array is the actual array used by the
     * GeoPolyline instance.
     */
    public GeoPoint[] points() {
        return _points;
    }
    
    /**
     * Defined to be point[0].longitude, so it is consistent with {@link #equals(Object)}
     * @exclude
     */
    @Override
    public int hashCode() {
        if(numberOfPoints() == 0) {
            return 0;
        } else {
            // Uses only the first point's longitude truncated toward zero, so 151.7 gives 151.
            // Equal polylines have equal first points and so equal hashes.
            return (int)(_points[0].longitude());
        }
    }
    
    /**
     * Returns true iff object has polyline type with points equal in latitude,
     * longitude, and elevation.
     * @param o object to compare against
     */
    @Override
    public boolean equals(Object o) {
        if(!(o instanceof GeoShape)) {
            return false;
        }
        return equals((GeoShape)o);
    }
    
    /**
     * Returns true iff object has polyline type with points equal in latitude,
     * longitude, and elevation.
     * @param gs object to compare against
    */
    public boolean equals(GeoShape gs) {
        // The type is checked first, so a polygon or rectangle with the same points is not equal
        // to a polyline.
        if(shapeType() != gs.shapeType()) {
            return false;
        }
        return equals((GeoPolyline)gs);
    }

    /**
     * Polylines compare with direction and same number of points.  Individual points compare for
     * strict equality (all values match).
        * @exclude
     */
    public boolean equals(GeoPolyline pl) {
        // Order matters: the same points in reverse order are not equal.
        if(numberOfPoints() != pl.numberOfPoints()) {
            return false;
        }
        for(int i = 0; i < _points.length; i++) {
            // Points compare exactly in latitude, longitude and elevation.
            if(!point(i).equals(pl.point(i))) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Returns a {@link GeoRectangle} which is the maximum extent of this polyline's points in all directions.
     */
    public GeoRectangle boundingBox() {
        // Find North, South, East, West extremes in all dimensions without regard to meridian
        // crossing, etc.
        double minLat = Double.POSITIVE_INFINITY;
        double maxLat = Double.NEGATIVE_INFINITY;
        double minLon = Double.POSITIVE_INFINITY;
        double maxLon = Double.NEGATIVE_INFINITY;
        double minEle = Double.POSITIVE_INFINITY;
        double maxEle = Double.NEGATIVE_INFINITY;
        // Starting at the infinities lets the first point set every extreme. With no points, the
        // infinite latitude makes the GeoPoint constructor throw.
        for(int i = 0; i < _points.length; i++) {
            GeoPoint p = _points[i];
            if(p.latitude() < minLat) {
                minLat = p.latitude();
            }
            if(p.latitude() > maxLat) {
                maxLat = p.latitude();
            }
            if(p.longitude() < minLon) {
                minLon = p.longitude();
            }
            if(p.longitude() > maxLon) {
                maxLon = p.longitude();
            }
            // A point without elevation carries negative infinity, which pulls minEle down to it,
            // so the lower corner then has no elevation.
            if(p.elevation() < minEle) {
                minEle = p.elevation();
            }
            if(p.elevation() > maxEle) {
                maxEle = p.elevation();
            }                
        }
        // Points at (10,170) and (-5,-170) give corners (-5,-170) and (10,170), which span 340
        // degrees the long way round.
        return new GeoRectangle(new GeoPoint[]{new GeoPoint(minLat, minLon, minEle), new GeoPoint(maxLat, maxLon, maxEle)});
    }
}
