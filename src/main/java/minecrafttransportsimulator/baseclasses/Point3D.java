package minecrafttransportsimulator.baseclasses;

/**
 * A mutable 3D point or vector.
 */
public class Point3D {
    public double x;
    public double y;
    public double z;

    public Point3D() {
    }

    public Point3D(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Point3D set(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        return this;
    }

    public Point3D set(Point3D other) {
        return set(other.x, other.y, other.z);
    }

    public Point3D copy() {
        return new Point3D(x, y, z);
    }

    public double distanceTo(Point3D other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    /**
     * True if the first point is closer to this point than the second.
     */
    public boolean isFirstCloserThanSecond(Point3D first, Point3D second) {
        return distanceTo(first) < distanceTo(second);
    }
}
