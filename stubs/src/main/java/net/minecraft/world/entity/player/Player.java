// Stand-in for Minecraft 1.21.1's Player: a named entity with an inventory and an open menu.
package net.minecraft.world.entity.player;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;

public class Player extends Entity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    /** The open menu, null when none is. */
    public AbstractContainerMenu containerMenu;

    public Player(Level level, String name) {
        super(level);
        this.name = name;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public void closeContainer() {
        containerMenu.removed(this);
        containerMenu = null;
    }

    @Override
    public Component getDisplayName() {
        return Component.literal(name);
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
    }
}
