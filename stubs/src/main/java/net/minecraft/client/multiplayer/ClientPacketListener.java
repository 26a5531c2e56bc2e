// Stand-in for Minecraft 1.21.1's ClientPacketListener: keeps the commands the client sends; hands received payloads
// to NeoForge and adds received entities to the client level.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class ClientPacketListener implements ClientGamePacketListener {
    public final List<String> sentCommands = new ArrayList<>();

    public void sendCommand(String command) {
        sentCommands.add(command);
    }

    @Override
    public void handleCustomPayload(ClientboundCustomPayloadPacket packet) {
        PayloadRegistrar.receiveOnClient(packet.payload());
    }

    @Override
    public void handleAddEntity(ClientboundAddEntityPacket packet) {
        ClientLevel level = Minecraft.getInstance().level;
        try {
            // Minecraft makes the entity from its EntityType and also copies id, rotation and
            // velocity from the packet; here only UUID and position.
            Entity entity = packet.type.getConstructor(Level.class).newInstance(level);
            entity.setUUID(packet.uuid);
            entity.setPos(packet.x, packet.y, packet.z);
            level.addEntity(entity);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
