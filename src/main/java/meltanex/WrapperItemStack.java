/*
 * Lets the core set or clear a game item stack's data: a WrapperNBT's tag goes to the stack's
 * setData, and null data passes null.
 */
package meltanex;

import minecrafttransportsimulator.mcinterface.IWrapperItemStack;
import minecrafttransportsimulator.mcinterface.IWrapperNBT;

import net.minecraft.world.item.ItemStack;

/**
 * IWrapperItemStack over the game's ItemStack.
 */
public class WrapperItemStack implements IWrapperItemStack {
    public final ItemStack stack;

    public WrapperItemStack(ItemStack stack) {
        this.stack = stack;
    }

    @Override
    public void setData(IWrapperNBT data) {
        stack.setData(data != null ? ((WrapperNBT) data).tag : null);
    }
}
