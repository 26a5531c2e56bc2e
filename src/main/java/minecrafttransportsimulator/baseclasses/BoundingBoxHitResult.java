package minecrafttransportsimulator.baseclasses;

/**
 * Where a segment hit a box.
 */
public class BoundingBoxHitResult {
    public final BoundingBox box;
    public final Point3D position;

    public BoundingBoxHitResult(BoundingBox box, Point3D position) {
        this.box = box;
        this.position = position;
    }
}
