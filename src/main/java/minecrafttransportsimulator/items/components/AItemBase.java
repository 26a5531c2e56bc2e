package minecrafttransportsimulator.items.components;

/**
 * Base of every core item.
 */
public abstract class AItemBase {
}
