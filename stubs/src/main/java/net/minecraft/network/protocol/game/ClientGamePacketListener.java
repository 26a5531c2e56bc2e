// Stand-in for Minecraft 1.21.1's ClientGamePacketListener: the client's handling of play packets.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.common.ClientCommonPacketListener;

public interface ClientGamePacketListener extends ClientCommonPacketListener {
    void handleAddEntity(ClientboundAddEntityPacket packet);
}
