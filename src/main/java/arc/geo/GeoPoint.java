package arc.geo;

/**
 * A location on the WGS84 ellipsoid, latitude and longitude in degrees.
 */
public class GeoPoint {

    private double _lat;
    private double _long;

    public GeoPoint(double latitude, double longitude) {
        _lat = latitude;
        _long = longitude;
    }

    /**
     * Latitude in degrees.
     */
    public double latitude() {
        return _lat;
    }

    /**
     * Longitude in degrees.
     */
    public double longitude() {
        return _long;
    }
}
