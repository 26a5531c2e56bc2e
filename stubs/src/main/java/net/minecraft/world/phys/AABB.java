// Stand-in for Minecraft 1.21.1's AABB: an axis-aligned box.
package net.minecraft.world.phys;

import java.util.Optional;

public class AABB {
    public final double minX, minY, minZ, maxX, maxY, maxZ;

    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        minX = Math.min(x1, x2);
        minY = Math.min(y1, y2);
        minZ = Math.min(z1, z2);
        maxX = Math.max(x1, x2);
        maxY = Math.max(y1, y2);
        maxZ = Math.max(z1, z2);
    }

    public AABB inflate(double amount) {
        return new AABB(minX - amount, minY - amount, minZ - amount, maxX + amount, maxY + amount, maxZ + amount);
    }

    /** Where the path from start to end first enters the box through a face; empty when it does not, or starts inside. */
    public Optional<Vec3> clip(Vec3 start, Vec3 end) {
        double[] from = {start.x, start.y, start.z}, delta = {end.x - start.x, end.y - start.y, end.z - start.z};
        double[] min = {minX, minY, minZ}, max = {maxX, maxY, maxZ};
        double nearest = 1;
        for (int axis = 0; axis < 3; ++axis) {
            double t = ((delta[axis] > 0 ? min[axis] : max[axis]) - from[axis]) / delta[axis];
            boolean onFace = t > 0 && t < nearest;
            for (int other = 0; other < 3; ++other) {
                double at = from[other] + delta[other] * t;
                onFace &= other == axis || at >= min[other] && at <= max[other];
            }
            if (onFace) {
                nearest = t;
            }
        }
        return nearest < 1 ? Optional.of(start.add(delta[0] * nearest, delta[1] * nearest, delta[2] * nearest)) : Optional.empty();
    }
}
