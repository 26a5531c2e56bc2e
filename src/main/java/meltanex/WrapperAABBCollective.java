package meltanex;

import java.util.Collection;

import minecrafttransportsimulator.baseclasses.BoundingBox;

import net.minecraft.world.phys.AABB;

/**
 * The box around all of a vehicle's collision boxes, handed to the game as the entity's box.
 */
public class WrapperAABBCollective extends AABB {
    public WrapperAABBCollective(Collection<BoundingBox> boxes) {
        super(edge(boxes, 0, -1), edge(boxes, 1, -1), edge(boxes, 2, -1), edge(boxes, 0, 1), edge(boxes, 1, 1), edge(boxes, 2, 1));
    }

    /** The lowest (side -1) or highest (side 1) edge on an axis. */
    private static double edge(Collection<BoundingBox> boxes, int axis, int side) {
        double edge = -side * Double.MAX_VALUE;
        for (BoundingBox box : boxes) {
            double center = axis == 0 ? box.globalCenter.x : axis == 1 ? box.globalCenter.y : box.globalCenter.z;
            double radius = axis == 0 ? box.widthRadius : axis == 1 ? box.heightRadius : box.depthRadius;
            edge = side < 0 ? Math.min(edge, center - radius) : Math.max(edge, center + radius);
        }
        return edge;
    }
}
