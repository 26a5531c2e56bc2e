package meltanex;

import java.util.Collection;
import java.util.Optional;

import minecrafttransportsimulator.baseclasses.BoundingBox;
import minecrafttransportsimulator.baseclasses.BoundingBoxHitResult;
import minecrafttransportsimulator.baseclasses.Point3D;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * The box around all of a vehicle's collision boxes, handed to the game as the entity's box. A
 * path is clipped against the collision boxes themselves, so one passing between them misses.
 */
public class WrapperAABBCollective extends AABB {
    private final Collection<BoundingBox> boxes;

    public WrapperAABBCollective(Collection<BoundingBox> boxes) {
        super(edge(boxes, 0, -1), edge(boxes, 1, -1), edge(boxes, 2, -1), edge(boxes, 0, 1), edge(boxes, 1, 1), edge(boxes, 2, 1));
        this.boxes = boxes;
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

    /** The nearest point where the path meets one of the collision boxes; empty when it misses them all. */
    @Override
    public Optional<Vec3> clip(Vec3 start, Vec3 end) {
        Point3D from = new Point3D(start.x, start.y, start.z), to = new Point3D(end.x, end.y, end.z);
        BoundingBoxHitResult nearest = null;
        for (BoundingBox box : boxes) {
            BoundingBoxHitResult hit = box.getIntersection(from, to);
            if (hit != null && (nearest == null || from.isFirstCloserThanSecond(hit.position, nearest.position))) {
                nearest = hit;
            }
        }
        return nearest == null ? Optional.empty() : Optional.of(new Vec3(nearest.position.x, nearest.position.y, nearest.position.z));
    }
}
