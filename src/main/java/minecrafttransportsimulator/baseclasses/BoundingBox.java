package minecrafttransportsimulator.baseclasses;

/**
 * An axis-aligned box around a centre point, with half-widths on each axis.
 */
public class BoundingBox {
    public final Point3D globalCenter;
    public double widthRadius;
    public double heightRadius;
    public double depthRadius;

    public BoundingBox(Point3D center, double widthRadius, double heightRadius, double depthRadius) {
        this.globalCenter = center;
        this.widthRadius = widthRadius;
        this.heightRadius = heightRadius;
        this.depthRadius = depthRadius;
    }

    /**
     * Where the segment from start to end first enters this box, or null if it misses it. A start
     * inside the box hits at the start.
     */
    public BoundingBoxHitResult getIntersection(Point3D start, Point3D end) {
        double[] from = {start.x, start.y, start.z};
        double[] delta = {end.x - start.x, end.y - start.y, end.z - start.z};
        double[] min = {globalCenter.x - widthRadius, globalCenter.y - heightRadius, globalCenter.z - depthRadius};
        double[] max = {globalCenter.x + widthRadius, globalCenter.y + heightRadius, globalCenter.z + depthRadius};
        double enter = 0, exit = 1;
        for (int axis = 0; axis < 3; ++axis) {
            if (delta[axis] == 0) {
                if (from[axis] < min[axis] || from[axis] > max[axis]) {
                    return null;
                }
                continue;
            }
            double near = (min[axis] - from[axis]) / delta[axis];
            double far = (max[axis] - from[axis]) / delta[axis];
            enter = Math.max(enter, Math.min(near, far));
            exit = Math.min(exit, Math.max(near, far));
        }
        if (enter > exit) {
            return null;
        }
        return new BoundingBoxHitResult(new Point3D(start.x + delta[0] * enter, start.y + delta[1] * enter, start.z + delta[2] * enter));
    }
}
