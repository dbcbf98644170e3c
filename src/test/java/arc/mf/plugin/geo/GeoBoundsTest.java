/*
 * Checks geographic bounding boxes. Two shapes, or all shapes of a compound, are combined into one
 * box that spans the antimeridian when that is the shorter way round. Computing a box must not
 * alter the shapes it came from, and equal points must hash alike.
 */
package arc.mf.plugin.geo;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class GeoBoundsTest {

    /**
     * The first corner gives the south and west edges, the second the north and east, each as
     * latitude then longitude.
     */
    static GeoRectangle rect(double south, double west, double north, double east) {
        return new GeoRectangle(new GeoPoint(south, west), new GeoPoint(north, east));
    }

    /**
     * Compares all four edges at once, in the order south, west, north, east.
     */
    static void bounds(double south, double west, double north, double east, GeoRectangle r) {
        assertArrayEquals(new double[] { south, west, north, east }, new double[] { r.south(), r.west(), r.north(), r.east() });
    }

    @Test
    void boundingBoxOfTwoShapes() {
        // On both sides of the antimeridian: the box spans it.
        bounds(-5, 170, 20, -170, GeoRectangle.boundingBox(rect(10, 170, 20, 175), rect(-5, -175, 5, -170)));
        // Overlapping, away from it.
        bounds(-5, 0, 20, 30, GeoRectangle.boundingBox(rect(10, 0, 20, 10), rect(-5, 5, 5, 30)));
        // A point and a polyline.
        bounds(-1, -20, 4, 2, GeoRectangle.boundingBox(new GeoPoint(4, 2),
                new GeoPolyline(new GeoPoint[] { new GeoPoint(-1, -20), new GeoPoint(3, -5) })));
    }

    @Test
    void compoundBoundsItsShapesTheShortWayRound() {
        // Starts empty; each add widens the box computed later.
        GeoCompound gc = new GeoCompound();
        GeoRectangle first = rect(10, 170, 20, 175);
        gc.add(first);
        gc.add(new GeoPoint(-10, -179));
        gc.add(rect(0, -175, 30, -172));
        // The first box runs 170 to 175, and the point at -179 and the box from -175 to -172 lie
        // just past the antimeridian. Going east from 170 to -172 spans 18 degrees, far less than
        // the other way round. South -10 comes from the point and north 30 from the last box.
        bounds(-10, 170, 30, -172, gc.boundingBox());
        // The first shape's own corners are left as they were.
        bounds(10, 170, 20, 175, first);
        // A compound with no shapes has no bounding box and returns null.
        assertNull(new GeoCompound().boundingBox());
    }

    @Test
    void pointsKeepTheirPlaceAndHashAsTheyCompare() {
        GeoPoint p = new GeoPoint(1, 2);
        GeoRectangle bb = p.boundingBox();
        // Extending the point's box must not move the point itself, as the check on p below
        // confirms.
        bb.extendToPoint(new GeoPoint(5, 6));
        bounds(1, 2, 5, 6, bb);
        assertEquals(new GeoPoint(1, 2), p);

        // Two equal points hash alike, so the set keeps one.
        assertEquals(1, new java.util.HashSet<GeoPoint>(java.util.List.of(p, new GeoPoint(1, 2))).size());
    }
}
