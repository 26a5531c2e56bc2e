/*
 * Gives the core the client's world, as the shared wrapper of its current level, and sends the
 * core's packets to the server inside the mod's custom payload.
 */
package meltanex;

import minecrafttransportsimulator.mcinterface.AWrapperWorld;
import minecrafttransportsimulator.mcinterface.IInterfaceClient;
import minecrafttransportsimulator.packets.components.APacketBase;

import net.minecraft.client.Minecraft;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * The client interface handed to the core by the mod's start.
 */
class InterfaceClient implements IInterfaceClient {
    @Override
    public AWrapperWorld getClientWorld() {
        // Null when no level is loaded.
        return WrapperWorld.getWrapperFor(Minecraft.getInstance().level);
    }

    @Override
    public void sendToServer(APacketBase packet) {
        PacketDistributor.sendToServer(new InterfacePacket.WrapperPayload(packet));
    }
}
