/*
 * Sends one vehicle's replay position, angles, speed and optional motion vector to clients, and
 * applies them during replay playback. Reading and writing use the same field order, with motion
 * last so the reader can treat it as absent. On a replay client, handle caches the transform in
 * FlashbackCompat.TRANSFORMS. If the entity is a loaded physics vehicle, it also passes the
 * transform on with the current frozen state.
 */
package meltanex;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import minecrafttransportsimulator.baseclasses.Point3D;
import minecrafttransportsimulator.entities.components.AEntityB_Existing;
import minecrafttransportsimulator.entities.instances.EntityVehicleF_Physics;
import minecrafttransportsimulator.mcinterface.AWrapperWorld;
import minecrafttransportsimulator.packets.components.APacketBase;

public class PacketReplayTransform extends APacketBase {
    private final UUID entityUUID;
    private final Point3D position;
    private final Point3D angles;
    private final double velocity;
    private final Point3D motion;

    public PacketReplayTransform(UUID entityUUID, Point3D position, Point3D angles, double velocity, Point3D motion) {
        super(null);
        this.entityUUID = entityUUID;
        this.position = position;
        this.angles = angles;
        this.velocity = velocity;
        this.motion = motion;
    }

    public PacketReplayTransform(ByteBuf buf) {
        super(buf);
        this.entityUUID = readUUIDFromBuffer(buf);
        this.position = readPoint3dFromBuffer(buf);
        this.angles = readPoint3dFromBuffer(buf);
        this.velocity = buf.readDouble();
        // Motion is decoded only when at least 24 more bytes remain, so a buffer that ends after
        // velocity leaves it null.
        this.motion = buf.readableBytes() >= 24 ? readPoint3dFromBuffer(buf) : null;
    }

    @Override
    public void writeToBuffer(ByteBuf buf) {
        super.writeToBuffer(buf);
        writeUUIDToBuffer(entityUUID, buf);
        writePoint3dToBuffer(position, buf);
        writePoint3dToBuffer(angles, buf);
        buf.writeDouble(velocity);
        writePoint3dToBuffer(motion, buf);
    }

    @Override
    public void handle(AWrapperWorld world) {
        if (!world.isClient()) {
            return;
        }
        if (!FlashbackCompat.isReplayClient()) {
            return;
        }
        // This is cached before the entity lookup, so it is stored even when the vehicle is not
        // loaded. Speed goes in the x slot of a third point, with y and z zero.
        FlashbackCompat.TRANSFORMS.put(entityUUID, new Point3D[]{position, angles, new Point3D(velocity, 0, 0)});
        AEntityB_Existing entity = (AEntityB_Existing) world.getEntity(entityUUID);
        if (entity instanceof EntityVehicleF_Physics) {
            ((EntityVehicleF_Physics) entity).setReplayTransform(position, angles, velocity, motion, FlashbackCompat.isFrozen());
        }
    }
}
