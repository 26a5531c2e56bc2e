package minecrafttransportsimulator.packets.components;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import minecrafttransportsimulator.baseclasses.Point3D;
import minecrafttransportsimulator.mcinterface.AWrapperWorld;
import minecrafttransportsimulator.mcinterface.IWrapperPlayer;

/**
 * Base of every packet. Outgoing packets are built from their fields and pass null here; incoming ones are
 * built from the buffer, reading their fields in the order writeToBuffer wrote them.
 */
public abstract class APacketBase {
    public APacketBase(ByteBuf buf) {
    }

    public void writeToBuffer(ByteBuf buf) {
    }

    /** Runs the packet on the side that received it. */
    public abstract void handle(AWrapperWorld world);

    /** Runs a packet on the server, which knows the player who sent it. */
    public void handle(AWrapperWorld world, IWrapperPlayer player) {
        handle(world);
    }

    protected static void writeUUIDToBuffer(UUID uuid, ByteBuf buf) {
        buf.writeLong(uuid.getMostSignificantBits());
        buf.writeLong(uuid.getLeastSignificantBits());
    }

    protected static UUID readUUIDFromBuffer(ByteBuf buf) {
        return new UUID(buf.readLong(), buf.readLong());
    }

    protected static void writePoint3dToBuffer(Point3D point, ByteBuf buf) {
        buf.writeDouble(point.x);
        buf.writeDouble(point.y);
        buf.writeDouble(point.z);
    }

    protected static Point3D readPoint3dFromBuffer(ByteBuf buf) {
        return new Point3D(buf.readDouble(), buf.readDouble(), buf.readDouble());
    }
}
