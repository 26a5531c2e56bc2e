// Stand-in for Minecraft 1.21.1's MultiPlayerGameMode: hands menu button clicks to the server end of the connection.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class MultiPlayerGameMode {
    /** The server end of this client's connection (the stand-in has no network): set when the server opens a menu. */
    public ServerPlayer serverPlayer;

    public void handleInventoryButtonClick(int containerId, int buttonId) {
        AbstractContainerMenu menu = serverPlayer.containerMenu;
        if (menu != null && menu.containerId == containerId) {
            menu.clickMenuButton(serverPlayer, buttonId);
        }
    }
}
