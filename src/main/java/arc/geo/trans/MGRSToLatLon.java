package arc.geo.trans;

import arc.geo.GeoPoint;

import org.locationtech.proj4j.CoordinateTransform;
import org.locationtech.proj4j.ProjCoordinate;

/**
 * Converts an MGRS coordinate (WGS84, the standard lettering of 100 km squares) to latitude and
 * longitude in degrees: the south-west corner of the square the coordinate names at its precision.
 */
public class MGRSToLatLon {

    private static final String BANDS = "CDEFGHJKLMNPQRSTUVWX";
    private static final String[] COLUMNS = { "ABCDEFGH", "JKLMNPQR", "STUVWXYZ" };
    private static final String ROWS = "ABCDEFGHJKLMNPQRSTUV";

    /**
     * @param zone the UTM zone.
     * @param band the latitude band letter.
     * @param square_letters the column and row letters of the 100 km square.
     * @param easting the easting within the square, in digits of the given precision.
     * @param northing the northing within the square, in digits of the given precision.
     * @param precision the number of digits of easting and northing (5 for metres).
     */
    public static GeoPoint convert(int zone, String band, String square_letters, double easting, double northing, int precision) throws Throwable {
        int b = band.length() == 1 ? BANDS.indexOf(Character.toUpperCase(band.charAt(0))) : -1;
        String sq = square_letters.toUpperCase();
        int c = sq.length() == 2 ? COLUMNS[(zone - 1) % 3].indexOf(sq.charAt(0)) : -1;
        int r = sq.length() == 2 ? ROWS.indexOf(sq.charAt(1)) : -1;
        if (zone < 1 || zone > 60 || b < 0 || c < 0 || r < 0) {
            throw new IllegalArgumentException("Invalid MGRS coordinate: " + zone + band + " " + square_letters);
        }
        // In even zones the row letters start at F.
        if (zone % 2 == 0) {
            r = (r + 15) % 20;
        }
        double scale = Math.pow(10, 5 - precision);
        double e = (c + 1) * 100000 + easting * scale;
        double n = r * 100000 + northing * scale;
        boolean south = b < 10;

        // The row letters repeat every 2000 km: add cycles until the northing reaches the band.
        // The band's bottom is lowest at the central meridian in the north, at the edge in the south.
        ProjCoordinate bottom = new ProjCoordinate();
        ProjCoordinate edge = new ProjCoordinate();
        CoordinateTransform toUtm = UTMToLatLon.transform(zone, south, false);
        toUtm.transform(new ProjCoordinate(zone * 6 - 183, b * 8 - 80), bottom);
        toUtm.transform(new ProjCoordinate(zone * 6 - 180, b * 8 - 80), edge);
        double nBand = Math.floor(Math.min(bottom.y, edge.y) / 100000) * 100000;
        while (n < nBand) {
            n += 2000000;
        }
        return UTMToLatLon.convert(e, n, zone, south);
    }
}
