package minecrafttransportsimulator.mcinterface;

import minecrafttransportsimulator.packets.components.APacketBase;

/**
 * Client services of the game interface.
 */
public interface IInterfaceClient {
    AWrapperWorld getClientWorld();

    void sendToServer(APacketBase packet);
}
