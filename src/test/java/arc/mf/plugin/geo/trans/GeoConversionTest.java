package arc.mf.plugin.geo.trans;

import static org.junit.jupiter.api.Assertions.*;

import arc.mf.plugin.geo.GeoPoint;

import org.junit.jupiter.api.Test;

/**
 * Reference values computed with an independent MGRS and UTM library (south-west corners).
 */
class GeoConversionTest {

    /** A metre is about 1e-5 degrees of latitude (less of longitude away from the equator). */
    static void near(double lat, double lon, GeoPoint p) {
        assertEquals(lat, p.latitude(), 1e-5);
        assertEquals(lon, p.longitude(), 1e-5 / Math.cos(Math.toRadians(lat)));
    }

    @Test
    void utmToLatLonInBothHemispheres() throws Throwable {
        near(48.858193838, 2.294489245, UTMToLatLon.convert(448251, 5411932, 31, false));
        near(-33.857000797, 151.214997834, UTMToLatLon.convert(334873, 6252266, 56, true));
    }

    @Test
    void mgrsToLatLonAcrossZonesBandsAndPrecisions() throws Throwable {
        // Odd and even zones (row letters offset), north and south, the 12 degree band X.
        near(48.858193837, 2.294489245, MGRSToLatLon.convert(31, "U", "DQ", 48251, 11932, 5));
        near(-33.857000797, 151.214997834, MGRSToLatLon.convert(56, "H", "LH", 34873, 52266, 5));
        near(77.931749479, 13.885960432, MGRSToLatLon.convert(33, "X", "VG", 74000, 51000, 5));
        // Near a zone's edge in the south, where the band's bottom lies lower than at its centre.
        near(-63.999506512, 0.049983505, MGRSToLatLon.convert(31, "E", "CJ", 55745, 99702, 5));
        // Three digits: 100 metre precision.
        near(48.857901735, 2.293798050, MGRSToLatLon.convert(31, "U", "DQ", 482, 119, 3));
        // Column letter I is not used, and S is not a column of zone 31.
        assertThrows(IllegalArgumentException.class, () -> MGRSToLatLon.convert(31, "U", "IQ", 1, 1, 5));
        assertThrows(IllegalArgumentException.class, () -> MGRSToLatLon.convert(31, "U", "SQ", 1, 1, 5));
    }
}
