package arc.mf.plugin.geo;

import java.util.ArrayList;
import java.util.List;

/**
 * A shape made of other shapes. The list stays null until the first add, or is shared with the
 * caller.
 */
public class GeoCompound implements GeoShape {

    
    private List<GeoShape>  _shapes;
    
    /**
     * Cached on the first boundingBox call and never recomputed, so shapes added afterwards do not
     * change it.
     */
    protected GeoRectangle _bb = null;
    
    /**
     * Constructs a GeoCompound shape.
     *
     * @param shapes List of shapes in compound shape.  This argument is passed
     * by reference but may be changed without warning.
     */
    public GeoCompound(List<GeoShape> shapes) {
        _shapes = shapes;
    }
    
    /**
     * Constructs a GeoCompound shape.
     */
    public GeoCompound() {
        _shapes = null;
    }
    
    /**
     * Adds a {@link GeoShape}.
     *
     * @param gs Shape to add.
     */
    public void add(GeoShape gs) {
        if(_shapes == null) {
            _shapes = new ArrayList<GeoShape>();
        }
        _shapes.add(gs);
    }
    
    /**
     * Adds all shapes in a List of {@link GeoShape}s.
     *
     * @param shapes Shapes to add.
     */
    public void addAll(List<GeoShape> shapes) {
        if(_shapes == null) {
            _shapes = new ArrayList<GeoShape>();
        }
        _shapes.addAll(shapes);
    }
    
    /**
     * Returns a List of {@link GeoShape}s. This may be null.
     */
    public List<GeoShape> shapes() {
        return _shapes;
    }
    
    /**
     * Shape type is {@link GeoShape#SHAPE_COMPOUND}.
     */
    public int shapeType() {
        return GeoShape.SHAPE_COMPOUND;
    }
    
    /**
     * Returns a {@link GeoRectangle} which bounds this compound shape.
     */
    public GeoRectangle boundingBox() {
        // With a null or empty list the result is null.
        if(_bb == null && _shapes != null) {  //first calculation and must bound all!
            for(GeoShape gs : _shapes) {
                if(_bb == null) {
                    // The first box is copied so that widening _bb cannot move that shape's own
                    // corners.
                    _bb = new GeoRectangle(gs.boundingBox());
                } else {
                    // All GeoShapes have a bounding box.
                    if(gs.shapeType() == GeoShape.SHAPE_POINT) {  //special case, create range from point
                        // A point is merged directly rather than through its bounding box.
                        _bb.extendToPoint((GeoPoint)gs);
                    } else {  // other shapes: extend to their bounding box.
                        GeoRectangle gsbb = gs.boundingBox();
                        GeoPoint p0 = gsbb._points[0];
                        GeoPoint p1 = gsbb._points[1];
                        // Passing false makes extendToRect widen the latitudes too.
                        _bb.extendToRect(p0._long, p0._lat, p1._long, p1._lat, false);
                    }
                } //not first shape of compound                
            }
        } // first calculation and must bound all
        
        return _bb;
    }
    
    /**
     * Compound rectangle has form of "GeoCompound [ shape list ]", where shape list is
     * the comma delimited list of the internal shapes' toString().
         * @exclude
     */
    public String toString() {
        // Renders as "GeoCompound [ a, b ]"; a null or empty list gives "GeoCompound [  ]".
        StringBuilder sb = new StringBuilder();
        sb.append("GeoCompound [ ");
        boolean first = true;
        if(_shapes != null) {
            for(GeoShape gs : _shapes) {
                if(!first) {
                    sb.append(", ");
                }
                sb.append(gs.toString());
                first = false;
            }
        }
        sb.append(" ]");
        return sb.toString();
    }

}
