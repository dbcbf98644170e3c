package arc.mf.plugin.geo;

/**
 * A single location, with latitude and longitude in degrees and an optional elevation.
 */
public class GeoPoint implements GeoShape {

    
    /**
     * Constant to indicate that a Geo point does not specify an elevation.
     */
    public static final double UNSPECIFIED_ELEVATION = Double.NEGATIVE_INFINITY;
    
    /**
     * These fields are public and are changed in place by GeoRectangle's extend methods, which
     * bypass the constructor's range checks.
     */
    public double _lat;  // [-90,90]
    public double _long; // [-180,180]
    public double _elevation;
    
    /**
     * Constructs a GeoPoint with an unspecified elevation.
     * @param latitude Latitudinal location of point in degrees of [-90,90].
     * @param longitude Logitudinal location of point in degrees of [-180,180].
     */
    public GeoPoint(double latitude, double longitude) {
        // Negative infinity marks a missing elevation; hasElevation tests for exactly that value.
        this(latitude, longitude, GeoPoint.UNSPECIFIED_ELEVATION);
    }
    
    
    /**
     * Copy constructor.
     * @param point GeoPoint to copy.
     */
    public GeoPoint(GeoPoint point) {
        // Copies the fields without range checks.
        _lat = point._lat;
        _long = point._long;
        _elevation = point._elevation;
    }
    
    /**
     * Constructs a GeoPoint with the specified elevation.
     * @param latitude Latitudinal location of point in degrees of [-90,90].
     * @param longitude Logitudinal location of point in degrees of [-180,180].
     * @param elevation Elevation of Geopoint.
     */
    public GeoPoint(double latitude, double longitude, double elevation) {
        // Bounds are inclusive: latitude 90 and longitude -180 pass, while 90.5 throws.
        if(latitude > 90 || latitude < -90) {
            throw new IllegalArgumentException("Latitude has range [-90,90]. Found: " + latitude);
        }
        if(longitude > 180 || longitude < -180) {
            throw new IllegalArgumentException("Longitude has range [-180,180]. Found: " + longitude);
        }
        _lat = latitude;
        _long = longitude;
        _elevation = elevation;
    }

    /**
     * Shape type is {@link GeoShape#SHAPE_POINT}.
     */
    public int shapeType() {
        return GeoShape.SHAPE_POINT;
    }

    /**
     * Returns latitude of this point.
     */
    public double latitude() {
        return _lat;
    }
    
    /**
     * Returns longitude of this point.
     */
    public double longitude() {
        return _long;
    }
    
    /**
     * True iff this point has a specified elevation.
     */
    public boolean hasElevation() {
        if(_elevation == Double.NEGATIVE_INFINITY) {
            return false;
        } else {
            return true;
        }
    }
    
    /**
     * Returns elevation of this point. Result is undefined if no elevation is
     * specified.
     */
    public double elevation() {
        return _elevation;
    }
    
    
    /**
     * Returns true iff object is a GeoPoint at same geo-location as this GeoPoint. This comparison is made with
     * latitude, longitude, and elevation matching exactly.
     * @param o object to compare to.
    */
    @Override
    public boolean equals(Object o) {
        // A null or any object that is not a shape gives false.
        if(!(o instanceof GeoShape)) {
            return false;
        }
        return equals((GeoShape)o);
    }
    
    /**
     * Returns true iff object is a GeoPoint at same geo-location as this GeoPoint. This comparison is made with
     * latitude, longitude, and elevation matching exactly.
     * @param gs object to compare to.
    */
    public boolean equals(GeoShape gs) {
        // The shape types must match before coordinates are compared.
        if(shapeType() != gs.shapeType()) {
            return false;
        }
        return equals((GeoPoint)gs);
    }

    /**
     * Returns true iff GeoPoint has same geo-location as this GeoPoint. This comparison is made with
     * latitude, longitude, and elevation matching exactly.
     * @param gp object to compare to.
    */
    public boolean equals(GeoPoint gp) {
        // note - 0.0 == -0.0 in double comparison.
        if(latitude() != gp.latitude()) {
            // Comparison is exact, so two points without elevation (both negative infinity) still
            // compare equal.
            return false;
        }
        if(longitude() != gp.longitude()) {
            return false;
        }
        if(elevation() != gp.elevation()) {
            return false;
        }
        return true;
    }
    
    /**
     * Defined to be the longitude, so it is consistent with {@link #equals(Object)}.
     * @exclude
     */
    @Override
    public int hashCode() {
        return (int)_long;
    }

    /**
     * Returns a {@link GeoRectangle} containing just this {@link GeoPoint}.
     */
    public GeoRectangle boundingBox() {
        // Each corner is a copy, so extending the returned rectangle leaves this point where it is.
        return new GeoRectangle(new GeoPoint[]{new GeoPoint(this), new GeoPoint(this)});
    }
}
