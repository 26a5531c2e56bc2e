/*
 * Exercises the inventory menu from the server open through the client menu to the screen, on a
 * single-player game started once before all tests. open() asks a fresh server player's wrapper to
 * open an inventory and returns the server menu. The matching client menu and screen are then read
 * from mc.player and mc.screen, so each test can check both sides of one open. Tests drive server
 * clicks or screen input, then check slot mappings, row offsets, pump offers and what gets saved.
 * render() captures the draw calls as strings, which the assertions compare literally.
 */
package meltanex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import io.netty.buffer.Unpooled;
import meltanex.stubs.Launcher;
import minecrafttransportsimulator.entities.instances.EntityFuelPump;
import minecrafttransportsimulator.entities.instances.EntityInventoryContainer;
import minecrafttransportsimulator.items.instances.ItemDecor;
import minecrafttransportsimulator.items.instances.ItemPartInteractable;
import minecrafttransportsimulator.jsondefs.JSONDecor;
import minecrafttransportsimulator.jsondefs.JSONPart;
import minecrafttransportsimulator.mcinterface.AWrapperWorld;
import minecrafttransportsimulator.mcinterface.IWrapperItemStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The inventory menu opened as the mod's start registers it: server menu, buffer, client menu and screen. */
class InventoryMenuTest {
    private static final Item STONE = new Item(new Item.Properties());
    /**
     * Prefix of each draw line that blits the inventory texture; its trailing space lets the
     * coordinates follow directly.
     */
    private static final String TEXTURE = "blit mts:textures/guis/inventory.png ";
    private static Minecraft mc;
    private static AWrapperWorld server;

    /**
     * Must run before any helper, because mc and server are both read from the single-player game
     * that Launcher.start sets up.
     */
    @BeforeAll
    static void start() {
        Launcher.start();
        mc = Minecraft.getInstance();
        server = WrapperWorld.getWrapperFor(mc.singleplayerServer.overworld());
    }

    /**
     * A new player for each call, so no test inherits another test's open menu or inventory
     * contents.
     */
    private static ServerPlayer player() {
        return new ServerPlayer(mc.singleplayerServer.overworld(), "Player");
    }

    /**
     * The second argument is always null here. The cast throws a ClassCastException if the open
     * did not leave this menu type on the player.
     */
    private static BuilderInventoryContainerMenu open(ServerPlayer player, EntityInventoryContainer inventory, boolean held, UUID pump) {
        WrapperPlayer.getWrapperFor(player).openInventory(inventory, null, held, pump);
        return (BuilderInventoryContainerMenu) player.containerMenu;
    }

    /**
     * Only filledIndex holds anything, a stack of 7 STONE, so later checks can tell exactly where
     * that stack shows up; filledIndex must be below size.
     */
    private static EntityInventoryContainer inventory(int size, int filledIndex) {
        EntityInventoryContainer inventory = new EntityInventoryContainer(server, null, size, 64);
        inventory.setStack(new WrapperItemStack(new ItemStack(STONE, 7)), filledIndex);
        return inventory;
    }

    /**
     * Assumes that every wrapper passed here is a WrapperItemStack.
     */
    private static int count(IWrapperItemStack stack) {
        return ((WrapperItemStack) stack).stack.getCount();
    }

    /**
     * Draws the current client screen with the mouse at (0, 0). It only works once open has put a
     * BuilderInventoryContainerScreen in mc.screen.
     */
    private static List<String> render() {
        GuiGraphics graphics = new GuiGraphics();
        ((BuilderInventoryContainerScreen) mc.screen).render(graphics, 0, 0, 0);
        return graphics.drawn;
    }

    @Test
    void serverOpensAndClientBuildsTheSameMenu() {
        BuilderInventoryContainerMenu menu = open(player(), inventory(100, 99), false, null);
        BuilderInventoryContainerMenu client = (BuilderInventoryContainerMenu) mc.player.containerMenu;
        // Server and client hold separate menu objects, linked only by the container id, and the
        // screen shows the client one.
        assertTrue(client != menu && client.containerId == menu.containerId && client == ((BuilderInventoryContainerScreen) mc.screen).getMenu());
        // 100 slots need 12 rows of 9 (11 full rows plus one row of 1). With 6 rows visible (54
        // slots), the rows can move by 12 - 6 = 6. The 90 slots are those 54 plus 36 player slots.
        assertEquals(List.of(54, 6, 90, 0), List.of(client.getVisibleSlots(), client.getMaxRowOffset(), client.slots.size(), client.getInventoryYOffset()));
        // No pump UUID was passed to open.
        assertNull(client.getFuelPump());
    }

    @Test
    void clientMenuReadsTheBufferInOrder() {
        // The writes must follow the order in which the client factory reads them; the asserts
        // show that the 30, the 16, the texture and the 3 each land where expected.
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
        buffer.writeUUID(UUID.randomUUID()).writeInt(30);
        buffer.writeInt(16);
        buffer.writeUtf("mts:textures/guis/crate.png").writeInt(3);
        buffer.writeUUID(UUID.randomUUID());
        BuilderInventoryContainerMenu menu = BuilderInventoryContainerMenu.TYPE.get().create(1, mc.player.getInventory(), buffer);
        // The 72 slots are 36 player slots plus 36 menu slots, which is four full rows for 30
        // visible; slot 0's limit of 16 is the second int written.
        assertEquals(List.of(30, 72, 76, 16), List.of(menu.getVisibleSlots(), menu.slots.size(), menu.getInventoryYOffset(), menu.slots.get(0).getMaxStackSize()));
        assertEquals("mts:textures/guis/crate.png", menu.getTexture());
        // Index 66 skips the 36 menu slots and the 27 main player slots, which lands on hotbar
        // slot 3, the number written after the texture. That slot refuses pickup.
        assertFalse(menu.slots.get(36 + 27 + 3).mayPickup(mc.player));
    }

    @Test
    void screenDrawsAndItsRowChangesReachTheServer() {
        BuilderInventoryContainerMenu menu = open(player(), inventory(100, 99), false, null);
        BuilderInventoryContainerScreen screen = (BuilderInventoryContainerScreen) mc.screen;
        List<String> drawn = render();
        // The screen is 427x240: the menu's top left corner is at (116, 9).
        assertEquals(TEXTURE + "116 9 194 221 0 0 194 221 256 256", drawn.get(0));
        // One 18x18 slot frame per visible slot, each taken from u 194.
        assertEquals(54, drawn.stream().filter(line -> line.endsWith(" 18 18 194 0 18 18 256 256")).count());
        assertTrue(drawn.containsAll(List.of(TEXTURE + "290 20 12 7 220 0 12 7 256 256", TEXTURE + "289 29 14 90 242 45 14 90 256 256", TEXTURE + "290 30 12 15 244 15 12 15 256 256")));
        // Row changes are checked on the server menu rather than the client copy, so each
        // assertion shows that the screen's input reached the server.
        screen.mouseScrolled(0, 0, 0, -1);
        screen.mouseClicked(291, 122, 0);
        assertEquals(2, menu.getRowOffset());
        screen.mouseClicked(291, 31, 0);
        assertEquals(0, menu.getRowOffset());
        // Dragging 80 pixels down overshoots the last row, so the offset stops at its maximum of
        // 6.
        screen.mouseDragged(291, 110.5, 0, 0, 80);
        screen.mouseReleased(291, 110.5, 0);
        assertEquals(6, menu.getRowOffset());
        // Backing slot 99 is shown in the last page's slot 45; the server sent it to the client's detached copy.
        assertTrue(render().contains("item 7 " + STONE + " 125 112"));
    }

    @Test
    void fuelPumpOffersAndAmounts() {
        // The owner opens the pump, with a stack of 3 in pump slot 0.
        EntityFuelPump pump = new EntityFuelPump(server, null);
        ServerPlayer owner = player();
        pump.ownerID = owner.getUUID();
        pump.setStack(new WrapperItemStack(new ItemStack(STONE, 3)), 0);
        BuilderInventoryContainerMenu menu = open(owner, pump, false, pump.uniqueUUID);
        menu.setCarried(new ItemStack(STONE, 10));
        // Slot 1 takes nothing from the cursor. Slots 18 and 19 are offers: a left click copies
        // all 10 carried items, a right click copies one, and the carried stack stays at 10
        // throughout.
        menu.clicked(1, 0, ClickType.PICKUP, owner);
        menu.clicked(18, 0, ClickType.PICKUP, owner);
        menu.clicked(19, 1, ClickType.PICKUP, owner);
        assertEquals(List.of(0, 10, 1, 10), List.of(count(pump.getStack(1)), count(pump.offers.get(0)), count(pump.offers.get(1)), menu.getCarried().getCount()));
        BuilderInventoryContainerScreen screen = (BuilderInventoryContainerScreen) mc.screen;
        // Clicks 28 right and 12 down from the menu corner (116, 9), which focuses the first
        // amount box.
        screen.mouseClicked(116 + 28, 9 + 12, 0);
        screen.charTyped('5', 0);
        screen.charTyped('x', 0);
        // The box started at 0, so '5' is appended after it, and 'x' is rejected.
        assertEquals("05", ((EditBox) screen.getFocused()).getValue());
        assertTrue(render().containsAll(List.of("text mB 199 25", "text Payments 124 87")));
        // Closing writes savedData; a pump rebuilt from it has both offers and the amount 5,
        // parsed from "05".
        owner.closeContainer();
        EntityFuelPump saved = new EntityFuelPump(server, pump.savedData);
        assertEquals(List.of(10, 1, 5), List.of(count(saved.offers.get(0)), count(saved.offers.get(1)), saved.amounts[0]));
    }

    @Test
    void pumpIgnoresClicksOfWhoMayNotConfigureIt() {
        EntityFuelPump pump = new EntityFuelPump(server, null);
        // A random owner, so the player who opens the pump is not the owner.
        pump.ownerID = UUID.randomUUID();
        pump.setStack(new WrapperItemStack(new ItemStack(STONE, 3)), 0);
        ServerPlayer other = player();
        BuilderInventoryContainerMenu menu = open(other, pump, false, pump.uniqueUUID);
        menu.setCarried(new ItemStack(STONE, 10));
        menu.clicked(18, 0, ClickType.PICKUP, other);
        menu.clicked(0, 0, ClickType.QUICK_MOVE, other);
        BuilderInventoryContainerScreen screen = (BuilderInventoryContainerScreen) mc.screen;
        screen.mouseClicked(116 + 28, 9 + 12, 0);
        screen.charTyped('5', 0);
        other.closeContainer();
        // The offer click, the quick move out of pump slot 0 and the typed amount were all
        // dropped, and closing saved nothing.
        assertEquals(List.of(true, 3, 0), List.of(count(pump.offers.get(0)) == 0, count(pump.getStack(0)), pump.amounts[0]));
        assertNull(pump.savedData);
    }

    @Test
    void rowsClampAndTheLastPageLeavesSlotsUnmapped() {
        ServerPlayer player = player();
        BuilderInventoryContainerMenu menu = open(player, inventory(100, 99), false, null);
        // Button id 7 is refused.
        assertFalse(menu.clickMenuButton(player, 7));
        // 99 clamps to the largest offset, 6, and -2 clamps up to 0.
        menu.setRowOffset(99);
        assertEquals(6, menu.getRowOffset());
        // At offset 6 the page starts at backing slot 6 * 9 = 54, so menu slot 45 shows slot 99,
        // the stone. Slot 46 would be slot 100, past the end of the 100-slot inventory, so it is
        // inactive and ignores set.
        menu.slots.get(46).set(new ItemStack(STONE, 1));
        assertEquals(List.of(true, true, false, false), List.of(menu.slots.get(45).isActive(), menu.slots.get(45).hasItem(), menu.slots.get(46).isActive(), menu.slots.get(46).hasItem()));
        menu.setRowOffset(-2);
        assertEquals(0, menu.getRowOffset());
    }

    @Test
    void quickMoveGoesToTheHotbarFirstAndBackAndRefusesItemsWithInventories() {
        ServerPlayer player = player();
        JSONDecor decor = new JSONDecor();
        // The first two items hold inventories; the third decor has none.
        decor.decor.inventoryUnits = 1;
        JSONPart part = new JSONPart();
        part.interactable.inventoryUnits = 1;
        player.getInventory().setItem(9, new ItemStack(new BuilderItem(new ItemDecor(decor)), 1));
        player.getInventory().setItem(10, new ItemStack(new BuilderItem(new ItemPartInteractable(part)), 1));
        player.getInventory().setItem(11, new ItemStack(new BuilderItem(new ItemDecor(new JSONDecor())), 1));
        EntityInventoryContainer inventory = inventory(27, 4);
        BuilderInventoryContainerMenu menu = open(player, inventory, false, null);
        // Menu slot 4 is container slot 4. The 7 stone go to player item 8, the last hotbar slot,
        // before any main inventory slot.
        menu.clicked(4, 0, ClickType.QUICK_MOVE, player);
        assertEquals(7, player.getInventory().getItem(8).getCount());
        // Slots 27, 28 and 29 are player items 9, 10 and 11; 27 + 27 + 8 is hotbar 8, which holds
        // the stone just moved.
        for (int slot : new int[]{27, 28, 29, 27 + 27 + 8}) {
            menu.clicked(slot, 0, ClickType.QUICK_MOVE, player);
        }
        // Only the plain decor and the stone move back; the two items with inventories stay where
        // they are.
        assertEquals(List.of(1, 1, 0, 0), List.of(player.getInventory().getItem(9).getCount(), player.getInventory().getItem(10).getCount(), player.getInventory().getItem(11).getCount(), player.getInventory().getItem(8).getCount()));
        // They fill container slots 0 and 1 in the order they were moved, not the stone's earlier
        // slot 4.
        assertEquals(List.of(1, 7), List.of(count(inventory.getStack(0)), count(inventory.getStack(1))));
    }

    @Test
    void heldItemSlotIsLockedAndItsInventoryIsSavedIntoIt() {
        ServerPlayer player = player();
        ItemStack bag = new ItemStack(new Item(new Item.Properties()), 1);
        player.getInventory().setItem(2, bag);
        // The bag is the selected item, and the held open saves the inventory into its data.
        player.getInventory().selected = 2;
        player.getInventory().setItem(0, new ItemStack(STONE, 20));
        EntityInventoryContainer inventory = new EntityInventoryContainer(server, null, 27, 64);
        BuilderInventoryContainerMenu menu = open(player, inventory, true, null);
        // Menu index of hotbar 2, which comes after the 27 container slots and the 27 main slots.
        int held = 27 + 27 + 2;
        // Each of these tries to disturb the bag: picking it up, swapping it in with hotbar key 2,
        // swapping on it, and placing the 20 stone from hotbar 0 onto it.
        menu.clicked(held, 0, ClickType.PICKUP, player);
        menu.clicked(0, 2, ClickType.SWAP, player);
        menu.clicked(held, 0, ClickType.SWAP, player);
        menu.clicked(27 + 27, 0, ClickType.PICKUP, player);
        menu.clicked(held, 0, ClickType.PICKUP, player);
        // The bag is still in place and the 20 stone are still carried.
        assertEquals(List.of(bag, 20), List.of(player.getInventory().getItem(2), menu.getCarried().getCount()));
        menu.clicked(0, 0, ClickType.PICKUP, player);
        // Dropping the stone in container slot 0 is written right away into the bag's "inventory"
        // data, under "stack0".
        assertEquals(20, ItemStack.parseOptional(bag.getData().getCompound("inventory").getCompound("stack0")).getCount());
        player.closeContainer();
        // Closing the menu invalidates the opened inventory.
        assertFalse(inventory.isValid);
    }
}
