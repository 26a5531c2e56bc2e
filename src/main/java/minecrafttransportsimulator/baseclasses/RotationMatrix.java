package minecrafttransportsimulator.baseclasses;

/**
 * An orientation, held as its X, Y and Z angles in degrees.
 */
public class RotationMatrix {
    public final Point3D angles = new Point3D();

    public RotationMatrix set(RotationMatrix other) {
        angles.set(other.angles);
        return this;
    }
}
