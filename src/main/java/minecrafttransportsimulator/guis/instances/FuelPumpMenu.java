/*
 * Backs the fuel pump menu. It finds the pump by UUID in the world, or builds an empty detached
 * pump when none is loaded, then reads and writes that pump's offers and amounts. Every edit
 * refreshes the pump's saved data through markChanged. On the client, an amount edit is also sent
 * to the server as the typed text. Static helpers place the six offers on screen and check typed
 * amounts.
 */
package minecrafttransportsimulator.guis.instances;

import java.util.UUID;

import minecrafttransportsimulator.entities.components.AEntityA_Base;
import minecrafttransportsimulator.entities.instances.EntityFuelPump;
import minecrafttransportsimulator.mcinterface.AWrapperWorld;
import minecrafttransportsimulator.mcinterface.IWrapperItemStack;
import minecrafttransportsimulator.mcinterface.IWrapperPlayer;
import minecrafttransportsimulator.mcinterface.InterfaceManager;
import minecrafttransportsimulator.packets.instances.PacketFuelPumpAmount;

/**
 * The offers of the fuel pump found by its UUID; where it isn't loaded, a detached pump holds what is sent.
 */
public class FuelPumpMenu {
    private final EntityFuelPump pump;
    private final UUID pumpUUID;

    public FuelPumpMenu(AWrapperWorld world, UUID pumpUUID) {
        this.pumpUUID = pumpUUID;
        AEntityA_Base entity = world.getEntity(pumpUUID);
        // A detached pump has no owner, so canConfigure matches no player ID for it.
        pump = entity instanceof EntityFuelPump ? (EntityFuelPump) entity : new EntityFuelPump(world, null);
    }

    /** Offers sit in two columns of three, each slot followed by its amount field. */
    public static int offerX(int offer) {
        // Offer 3, for example, gets x 8 + 90 * 1 = 98, and offerY gives it y 12 + 20 * 1 = 32.
        return 8 + 90 * (offer % 2);
    }

    public static int offerY(int offer) {
        return 12 + 20 * (offer / 2);
    }

    public static int amountX(int offer) {
        return offerX(offer) + 20;
    }

    public static boolean isValidAmount(String text) {
        // Accepts digits only, including the empty string, which editAmount stores as 0.
        return text.matches("[0-9]*");
    }

    public IWrapperItemStack getOffer(int offer) {
        return pump.offers.get(offer);
    }

    public void setOffer(int offer, IWrapperItemStack template) {
        pump.offers.set(offer, template);
        markChanged();
    }

    public String getAmount(int offer) {
        return Integer.toString(pump.amounts[offer]);
    }

    public void editAmount(int offer, String text) {
        // Ten digits can pass the int range.
        pump.amounts[offer] = text.isEmpty() ? 0 : (int) Math.min(Long.parseLong(text), Integer.MAX_VALUE);
        markChanged();
        // The typed text is sent, not the clamped number, so the server receives exactly what was
        // entered.
        if (pump.world.isClient()) {
            InterfaceManager.clientInterface.sendToServer(new PacketFuelPumpAmount(pumpUUID, offer, text));
        }
    }

    public String getAmountUnit() {
        return "mB";
    }

    public boolean canConfigure(IWrapperPlayer player) {
        // ownerID is the argument, so a pump with no owner gives false instead of throwing.
        return player.getID().equals(pump.ownerID);
    }

    public void markChanged() {
        pump.markChanged();
    }

    public void closed(IWrapperPlayer player) {
        // The pump's data is refreshed on close only for a player allowed to configure it.
        if (canConfigure(player)) {
            markChanged();
        }
    }
}
