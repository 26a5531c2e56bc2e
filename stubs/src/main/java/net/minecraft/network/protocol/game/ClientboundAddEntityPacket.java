// Stand-in for Minecraft 1.21.1's ClientboundAddEntityPacket: an entity's type (here its class), UUID and place.
package net.minecraft.network.protocol.game;

import java.util.UUID;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public class ClientboundAddEntityPacket implements Packet<ClientGamePacketListener> {
    public final Class<? extends Entity> type;
    public final UUID uuid;
    public final double x, y, z;

    /**
     * Stores the class; Minecraft sends entity id, type, rotation and velocity too.
     */
    public ClientboundAddEntityPacket(Entity entity) {
        type = entity.getClass();
        uuid = entity.getUUID();
        x = entity.getX();
        y = entity.getY();
        z = entity.getZ();
    }

    @Override
    public void handle(ClientGamePacketListener listener) {
        listener.handleAddEntity(this);
    }
}
