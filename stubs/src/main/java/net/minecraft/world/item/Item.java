// Stand-in for Minecraft 1.21.1's Item.
package net.minecraft.world.item;

public class Item {
    public int getDefaultMaxStackSize() {
        return 64;
    }
}
