/*
 * Checks HitboxHelper.getFixedBoundingBox with TaczHitboxMixin applied. For a
 * BuilderEntityExisting carrying a vehicle, the returned box clips bullet paths against the
 * vehicle's own boxes. A player, or a builder with no entity, keeps its box inflated by 0.1.
 * clip() traces a level path at height 64 and reports the first hit point, or "miss".
 */
package meltanex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import com.tacz.guns.util.HitboxHelper;

import minecrafttransportsimulator.baseclasses.BoundingBox;
import minecrafttransportsimulator.baseclasses.Point3D;
import minecrafttransportsimulator.entities.instances.EntityVehicleF_Physics;
import minecrafttransportsimulator.items.instances.ItemVehicle;
import minecrafttransportsimulator.jsondefs.JSONSubDefinition;
import minecrafttransportsimulator.jsondefs.JSONVehicle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** TaCZ's HitboxHelper as TaczHitboxMixin transforms it. */
class TaczHitboxTest {
    private final ClientLevel level = new ClientLevel();
    private final Player shooter = new Player(level, "Shooter");

    /**
     * Puts the six bounds into one array so that assertArrayEquals compares whole boxes.
     */
    private static double[] corners(AABB box) {
        return new double[] {box.minX, box.minY, box.minZ, box.maxX, box.maxY, box.maxZ};
    }

    /** Where a bullet's path at height 64 first meets the box, as TaCZ clips it. */
    private static String clip(AABB box, double x1, double z1, double x2, double z2) {
        return box.clip(new Vec3(x1, 64, z1), new Vec3(x2, 64, z2)).map(Vec3::toString).orElse("miss");
    }

    @Test
    void bulletsHitTheNearestVehicleBoxAndPassBetweenThem() {
        BuilderEntityExisting builder = new BuilderEntityExisting(level);
        EntityVehicleF_Physics vehicle = new ItemVehicle(new JSONVehicle(), new JSONSubDefinition()).createEntity(WrapperWorld.getWrapperFor(level), null, null);
        vehicle.position.set(10, 64, 10);
        // A second box centred at x 16, beside the vehicle at x 10.
        vehicle.allCollisionBoxes.add(new BoundingBox(new Point3D(16, 64.5, 10), 1, 1.5, 1));
        builder.entity = vehicle;
        builder.tick();
        AABB box = HitboxHelper.getFixedBoundingBox(builder, shooter);
        // The path at x 13 passes between the two boxes; the paths at x 10 and x 16 enter each box
        // at z 9; the path along z 10 from x 1 stops at the nearer face, x 9, and never reaches
        // the second box.
        assertEquals(List.of("miss", "(10.0, 64.0, 9.0)", "(16.0, 64.0, 9.0)", "(9.0, 64.0, 10.0)"),
                List.of(clip(box, 13, 1, 13, 17), clip(box, 10, 1, 10, 17), clip(box, 16, 1, 16, 17), clip(box, 1, 10, 33, 10)));
    }

    @Test
    void otherTargetsKeepTaczsBox() {
        Player target = new Player(level, "Target");
        // A player and a builder holding no entity both get their own box grown by 0.1.
        assertArrayEquals(corners(target.getBoundingBox().inflate(0.1)), corners(HitboxHelper.getFixedBoundingBox(target, shooter)));
        BuilderEntityExisting empty = new BuilderEntityExisting(level);
        assertArrayEquals(corners(empty.getBoundingBox().inflate(0.1)), corners(HitboxHelper.getFixedBoundingBox(empty, shooter)));
    }
}
