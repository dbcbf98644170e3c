package arc.mf.plugin.geo;

/**
 * Interface for Geo Shapes within the lower-level API.
 */
public interface GeoShape {

    /** Constant value for a type of {@link GeoPoint}. */
    public static final byte SHAPE_POINT       = 0x01;
    /** Constant value for a type of {@link GeoPolyline}. */
    public static final byte SHAPE_POLYLINE    = 0x02;
    /** Constant value for a type of {@link GeoPolygon}. */
    public static final byte SHAPE_POLYGON     = 0x03;
    /** Constant value for a type of {@link GeoRectangle}. */
    public static final byte SHAPE_RECTANGLE   = 0x04;
    /** Constant value for a type of {@link GeoCompound}. */
    public static final byte SHAPE_COMPOUND    = 0x05;

    /**
     * Returns shape geometry type of this instance.
     */
    public int shapeType();
    
    /**
     * Returns the bounding box for this shape.
     */
    public GeoRectangle boundingBox();

}
