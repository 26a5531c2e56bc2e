/*
 * Stores a fuel pump's six offers, each an item stack template with a fuel amount, on top of an
 * 18-slot inventory of stacks of up to 64. Offers and amounts are read from, and saved to, one
 * nested data named "offers", with the amounts keyed amount0 to amount5. The owner UUID is saved
 * only when set. markChanged saves the whole pump into fresh data held in savedData.
 */
package minecrafttransportsimulator.entities.instances;

import java.util.List;
import java.util.UUID;

import minecrafttransportsimulator.mcinterface.AWrapperWorld;
import minecrafttransportsimulator.mcinterface.IWrapperItemStack;
import minecrafttransportsimulator.mcinterface.IWrapperNBT;
import minecrafttransportsimulator.mcinterface.InterfaceManager;

/**
 * A fuel pump: its inventory holds payments; each offer gives an amount of fuel for an item template.
 */
public class EntityFuelPump extends EntityInventoryContainer {
    public static final int OFFERS = 6;
    public final List<IWrapperItemStack> offers;
    public final int[] amounts = new int[OFFERS];
    public UUID ownerID;
    /** Refreshed on every change made through the pump's menu. */
    public IWrapperNBT savedData;

    public EntityFuelPump(AWrapperWorld world, IWrapperNBT data) {
        super(world, data, 18, 64);
        // Without saved offers, they are read from empty new data, where getStacks returns empty
        // stacks.
        IWrapperNBT offerData = data != null && data.hasKey("offers") ? data.getData("offers") : InterfaceManager.coreInterface.getNewNBTWrapper();
        offers = offerData.getStacks(OFFERS);
        for (int offer = 0; offer < OFFERS; ++offer) {
            amounts[offer] = offerData.getInteger("amount" + offer);
        }
        // Without data there is no owner, so the menu's canConfigure matches no player ID.
        ownerID = data != null ? data.getUUID("ownerID") : null;
    }

    public void markChanged() {
        savedData = save(InterfaceManager.coreInterface.getNewNBTWrapper());
    }

    @Override
    public IWrapperNBT save(IWrapperNBT data) {
        super.save(data);
        IWrapperNBT offerData = InterfaceManager.coreInterface.getNewNBTWrapper();
        // Offers go in their own nested data because the superclass save already writes the
        // inventory stacks with setStacks on the outer data.
        offerData.setStacks(offers);
        for (int offer = 0; offer < OFFERS; ++offer) {
            offerData.setInteger("amount" + offer, amounts[offer]);
        }
        data.setData("offers", offerData);
        if (ownerID != null) {
            data.setUUID("ownerID", ownerID);
        }
        return data;
    }
}
