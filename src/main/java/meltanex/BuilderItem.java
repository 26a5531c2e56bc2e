/*
 * Wraps one core item as a game item with default properties, so game code holding it can reach
 * the core item through getWrappedItem.
 */
package meltanex;

import minecrafttransportsimulator.items.components.AItemBase;

import net.minecraft.world.item.Item;

/**
 * The game item of a core item.
 */
public class BuilderItem extends Item implements IBuilderItemInterface {
    private final AItemBase item;

    public BuilderItem(AItemBase item) {
        super(new Item.Properties());
        this.item = item;
    }

    @Override
    public AItemBase getWrappedItem() {
        return item;
    }
}
