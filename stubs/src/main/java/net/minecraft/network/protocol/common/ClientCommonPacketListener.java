// Stand-in for Minecraft 1.21.1's ClientCommonPacketListener: the client's handling of packets of every phase.
package net.minecraft.network.protocol.common;

public interface ClientCommonPacketListener {
    void handleCustomPayload(ClientboundCustomPayloadPacket packet);
}
