// Stand-in for Minecraft 1.21.1's ServerPlayer: opens menus; with no network, the client's half of the opening runs here on Minecraft's player.
package net.minecraft.server.level;

import java.util.OptionalInt;
import java.util.function.Consumer;

import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

public class ServerPlayer extends Player {
    private int containerCounter;

    public ServerPlayer(ServerLevel level, String name) {
        super(level, name);
    }

    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        if (containerMenu != null) {
            closeContainer();
        }
        containerCounter = containerCounter % 100 + 1;
        // A null menu from the provider is not handled here; Minecraft's openMenu returns an empty
        // OptionalInt for it.
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
        extraData.accept(buffer);
        containerMenu = menu;
        // The client's half, as the open-screen and slot-content packets make it.
        Minecraft minecraft = Minecraft.getInstance();
        Player client = minecraft.player;
        AbstractContainerMenu clientMenu = menu.getType().create(containerCounter, client.getInventory(), buffer);
        client.containerMenu = clientMenu;
        minecraft.gameMode.serverPlayer = this;
        minecraft.setScreen(RegisterMenuScreensEvent.createScreen(clientMenu, client.getInventory(), provider.getDisplayName()));
        menu.setSynchronizer((stack, slot) -> clientMenu.slots.get(slot).set(stack));
        menu.broadcastFullState();
        return OptionalInt.of(containerCounter);
    }
}
