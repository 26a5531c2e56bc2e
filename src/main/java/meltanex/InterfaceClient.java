package meltanex;

import minecrafttransportsimulator.mcinterface.AWrapperWorld;
import minecrafttransportsimulator.mcinterface.IInterfaceClient;

import net.minecraft.client.Minecraft;

/**
 * The client interface handed to the core by the mod's start.
 */
class InterfaceClient implements IInterfaceClient {
    @Override
    public AWrapperWorld getClientWorld() {
        return WrapperWorld.getWrapperFor(Minecraft.getInstance().level);
    }
}
