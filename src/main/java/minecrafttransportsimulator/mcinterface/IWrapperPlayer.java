package minecrafttransportsimulator.mcinterface;

import java.util.UUID;

import minecrafttransportsimulator.entities.instances.EntityInventoryContainer;

/**
 * A player of the game.
 */
public interface IWrapperPlayer {
    UUID getID();

    /**
     * Opens the inventory's menu. With forHeldItem, it is the inventory of the item in the selected hotbar slot,
     * loaded from that item's data "inventory", and is saved back there. With a fuel pump's UUID, it shows that
     * pump's offers.
     */
    void openInventory(EntityInventoryContainer inventory, String texture, boolean forHeldItem, UUID fuelPumpID);
}
