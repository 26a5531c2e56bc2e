package meltanex;

import minecrafttransportsimulator.mcinterface.IInterfaceCore;
import minecrafttransportsimulator.mcinterface.IWrapperNBT;

import net.minecraft.nbt.CompoundTag;

/**
 * The core interface handed to the core by the mod's start.
 */
class InterfaceCore implements IInterfaceCore {
    @Override
    public IWrapperNBT getNewNBTWrapper() {
        return new WrapperNBT(new CompoundTag());
    }

    @Override
    public void logError(String message) {
        System.err.println("[mts] " + message);
    }
}
