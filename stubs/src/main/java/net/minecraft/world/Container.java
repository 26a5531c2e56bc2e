// Stand-in for Minecraft 1.21.1's Container: indexed item slots.
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public interface Container {
    int getContainerSize();

    boolean isEmpty();

    ItemStack getItem(int index);

    ItemStack removeItem(int index, int count);

    ItemStack removeItemNoUpdate(int index);

    void setItem(int index, ItemStack stack);

    default int getMaxStackSize() {
        return 99;
    }

    default int getMaxStackSize(ItemStack stack) {
        return Math.min(getMaxStackSize(), stack.getMaxStackSize());
    }

    void setChanged();

    boolean stillValid(Player player);

    default boolean canPlaceItem(int index, ItemStack stack) {
        return true;
    }

    void clearContent();
}
