package arc.geo.trans;

import arc.geo.GeoPoint;

import org.locationtech.proj4j.CRSFactory;
import org.locationtech.proj4j.CoordinateReferenceSystem;
import org.locationtech.proj4j.CoordinateTransform;
import org.locationtech.proj4j.CoordinateTransformFactory;
import org.locationtech.proj4j.ProjCoordinate;

/**
 * Converts UTM coordinates (metres, in a zone of the WGS84 ellipsoid) to latitude and longitude
 * in degrees.
 */
public class UTMToLatLon {

    private static final CRSFactory CRS = new CRSFactory();
    private static final CoordinateReferenceSystem WGS84 = CRS.createFromParameters("WGS84", "+proj=longlat +datum=WGS84 +no_defs");

    /**
     * Converts easting x and northing y of the given zone to a point.
     */
    public static GeoPoint convert(double x, double y, int zone, boolean southhemisphere) throws Throwable {
        ProjCoordinate p = new ProjCoordinate();
        transform(zone, southhemisphere, true).transform(new ProjCoordinate(x, y), p);
        return new GeoPoint(p.y, p.x);
    }

    /**
     * The transform from the UTM zone to latitude and longitude, or back when toLatLon is false.
     */
    static CoordinateTransform transform(int zone, boolean southhemisphere, boolean toLatLon) {
        CoordinateReferenceSystem utm = CRS.createFromParameters("UTM" + zone + (southhemisphere ? "S" : "N"),
                "+proj=utm +zone=" + zone + (southhemisphere ? " +south" : "") + " +datum=WGS84 +units=m +no_defs");
        CoordinateTransformFactory f = new CoordinateTransformFactory();
        return toLatLon ? f.createTransform(utm, WGS84) : f.createTransform(WGS84, utm);
    }
}
