package meltanex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import com.tacz.guns.util.HitboxHelper;

import minecrafttransportsimulator.entities.instances.EntityVehicleF_Physics;
import minecrafttransportsimulator.items.instances.ItemVehicle;
import minecrafttransportsimulator.jsondefs.JSONSubDefinition;
import minecrafttransportsimulator.jsondefs.JSONVehicle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

/** TaCZ's HitboxHelper as TaczHitboxMixin transforms it. */
class TaczHitboxTest {
    private final ClientLevel level = new ClientLevel();
    private final Player shooter = new Player(level, "Shooter");

    private static double[] corners(AABB box) {
        return new double[] {box.minX, box.minY, box.minZ, box.maxX, box.maxY, box.maxZ};
    }

    @Test
    void pickableVehicleGetsItsCollectiveBoxUnchanged() {
        BuilderEntityExisting builder = new BuilderEntityExisting(level);
        EntityVehicleF_Physics vehicle = new ItemVehicle(new JSONVehicle(), new JSONSubDefinition()).createEntity(WrapperWorld.getWrapperFor(level), null, null);
        vehicle.position.set(10, 64, 0);
        builder.entity = vehicle;
        assertArrayEquals(new double[] {9, 63, -1, 11, 65, 1}, corners(HitboxHelper.getFixedBoundingBox(builder, shooter)));
    }

    @Test
    void otherTargetsKeepTaczsBox() {
        Player target = new Player(level, "Target");
        assertArrayEquals(corners(target.getBoundingBox().inflate(0.1)), corners(HitboxHelper.getFixedBoundingBox(target, shooter)));
        BuilderEntityExisting empty = new BuilderEntityExisting(level);
        assertArrayEquals(corners(empty.getBoundingBox().inflate(0.1)), corners(HitboxHelper.getFixedBoundingBox(empty, shooter)));
    }
}
