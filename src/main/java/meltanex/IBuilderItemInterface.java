package meltanex;

import minecrafttransportsimulator.items.components.AItemBase;

/**
 * A game item that stands for a core item.
 */
public interface IBuilderItemInterface {
    AItemBase getWrappedItem();
}
