/*
 * Carries one entity's UUID, written and read right after the base packet's fields in the same
 * order. On receipt, it looks the entity up in the receiving world. The two-argument handle runs
 * only when an entity with that UUID is loaded; otherwise the packet does nothing.
 */
package minecrafttransportsimulator.packets.components;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import minecrafttransportsimulator.entities.components.AEntityA_Base;
import minecrafttransportsimulator.mcinterface.AWrapperWorld;

/**
 * A packet for one entity, found by its UUID in the receiving world.
 */
public abstract class APacketEntity<T extends AEntityA_Base> extends APacketBase {
    public final UUID entityID;

    public APacketEntity(T entity) {
        // Outgoing packets give the base a null buffer; its constructor reads nothing.
        super(null);
        this.entityID = entity.uniqueUUID;
    }

    public APacketEntity(ByteBuf buf) {
        super(buf);
        this.entityID = readUUIDFromBuffer(buf);
    }

    @Override
    public void writeToBuffer(ByteBuf buf) {
        super.writeToBuffer(buf);
        writeUUIDToBuffer(entityID, buf);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handle(AWrapperWorld world) {
        T entity = (T) world.getEntity(entityID);
        if (entity != null) {
            handle(world, entity);
        }
    }

    protected abstract void handle(AWrapperWorld world, T entity);
}
