// Stand-in for NeoForge 21.1's PacketDistributor: sends a payload to the server end of the client's connection.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class PacketDistributor {
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        PayloadRegistrar.receiveOnServer(payload, Minecraft.getInstance().gameMode.serverPlayer);
        for (CustomPacketPayload next : payloads) {
            PayloadRegistrar.receiveOnServer(next, Minecraft.getInstance().gameMode.serverPlayer);
        }
    }
}
