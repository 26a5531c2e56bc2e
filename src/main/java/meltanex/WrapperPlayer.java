/*
 * Wraps a game player for the core, with one wrapper per player held in a map keyed weakly by
 * player. Besides the ID, it opens the inventory menu from the server. The server side gets a menu
 * built around the core inventory, and the client receives a buffer that describes it.
 */
package meltanex;

import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import minecrafttransportsimulator.entities.instances.EntityInventoryContainer;
import minecrafttransportsimulator.mcinterface.IWrapperPlayer;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

/**
 * IWrapperPlayer over one of the game's players; one wrapper per player.
 */
public class WrapperPlayer implements IWrapperPlayer {
    private static final Map<Player, WrapperPlayer> PLAYERS = new WeakHashMap<>();
    public final Player player;

    private WrapperPlayer(Player player) {
        this.player = player;
    }

    public static WrapperPlayer getWrapperFor(Player player) {
        // computeIfAbsent returns the same wrapper for repeated calls with one player.
        return PLAYERS.computeIfAbsent(player, WrapperPlayer::new);
    }

    @Override
    public UUID getID() {
        return player.getUUID();
    }

    /** Called on the server; the buffer is written in the order the menu's client constructor reads it. */
    @Override
    public void openInventory(EntityInventoryContainer inventory, String texture, boolean forHeldItem, UUID fuelPumpID) {
        // -1 marks that no held slot is involved.
        int heldSlot = forHeldItem ? player.getInventory().selected : -1;
        WrapperItemStack heldStack = forHeldItem ? new WrapperItemStack(player.getInventory().getSelected()) : null;
        ((ServerPlayer) player).openMenu(new MenuProvider() {
            @Override
            public Component getDisplayName() {
                return Component.literal("Inventory");
            }

            @Override
            public AbstractContainerMenu createMenu(int containerID, Inventory playerInventory, Player menuPlayer) {
                return new BuilderInventoryContainerMenu(containerID, playerInventory, inventory, texture, heldStack, heldSlot, fuelPumpID);
            }
        }, buffer -> {
            buffer.writeUUID(inventory.uniqueUUID);
            buffer.writeInt(inventory.getSize());
            buffer.writeInt(inventory.getStackSize());
            // A null texture is written as an empty string.
            buffer.writeUtf(texture != null ? texture : "");
            buffer.writeInt(heldSlot);
            // The fuel pump UUID is written only when one is given, so it is the last, optional
            // field of the buffer.
            if (fuelPumpID != null) {
                buffer.writeUUID(fuelPumpID);
            }
        });
    }
}
