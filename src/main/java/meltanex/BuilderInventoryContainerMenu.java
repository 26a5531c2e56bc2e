/*
 * Builds a grid menu over an inventory entity that may hold more stacks than fit, showing at most
 * six rows of nine and paging through the rest by a row offset. Inventory slots go through
 * PagedContainer, which turns each shown index into a backing index from that offset, so changing
 * the offset shifts every shown stack and forces a full resync. With a fuel pump ID, six
 * display-only offer slots follow them, and clicks there set the pump's templates. Player slots
 * come last; a held item's own slot is locked and, on the server, changes are saved back into that
 * item.
 */
package meltanex;

import java.util.UUID;

import minecrafttransportsimulator.entities.components.AEntityA_Base;
import minecrafttransportsimulator.entities.instances.EntityInventoryContainer;
import minecrafttransportsimulator.guis.instances.FuelPumpMenu;
import minecrafttransportsimulator.items.components.AItemBase;
import minecrafttransportsimulator.items.instances.ItemDecor;
import minecrafttransportsimulator.items.instances.ItemPartInteractable;
import minecrafttransportsimulator.mcinterface.IWrapperItemStack;
import minecrafttransportsimulator.mcinterface.IWrapperNBT;
import minecrafttransportsimulator.mcinterface.InterfaceManager;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredHolder;

public class BuilderInventoryContainerMenu extends AbstractContainerMenu {
    public static final int COLUMNS = 9;
    public static final int VISIBLE_ROWS = 6;
    public static final int MAX_VISIBLE_SLOTS = COLUMNS * VISIBLE_ROWS;
    /**
     * Menu type passed to the superclass by every constructor call; it must hold a registered type
     * before any menu is built, since the constructor calls get on it.
     */
    public static DeferredHolder<MenuType<?>, MenuType<BuilderInventoryContainerMenu>> TYPE;
    private final EntityInventoryContainer inventory;
    private final PagedContainer pagedInventory;
    private final Inventory playerInventory;
    private final IWrapperItemStack inventoryItem;
    /**
     * Player inventory index of the item whose inventory is open, or negative when the inventory
     * isn't item-backed; PlayerSlot and clicked refuse to move that slot's stack.
     */
    private final int heldPlayerSlot;
    private final int visibleSlots;
    private final int inventoryYOffset;
    private final FuelPumpMenu fuelPump;
    private final int playerSlotStart;
    private final String texture;
    /**
     * Rows scrolled past, kept between 0 and getMaxRowOffset by setRowOffset; each row moves the
     * view by nine backing slots.
     */
    private int rowOffset;

    /**
     * Client-side constructor: Java evaluates arguments left to right, so the buffer is read as
     * inventory UUID, size, stack size, texture, held slot, then a pump UUID only if bytes remain,
     * and the writer must use that same order. The held item is null here, so the client never
     * writes into an item.
     */
    public BuilderInventoryContainerMenu(int containerID, Inventory playerInventory, RegistryFriendlyByteBuf data) {
        this(
                containerID,
                playerInventory,
                getClientInventory(playerInventory, data.readUUID(), data.readInt(), data.readInt()),
                data.readUtf(),
                null,
                data.readInt(),
                data.isReadable() ? data.readUUID() : null);
    }

    public BuilderInventoryContainerMenu(int containerID, Inventory playerInventory, EntityInventoryContainer inventory, String texture, IWrapperItemStack inventoryItem, int heldPlayerSlot, UUID fuelPumpID) {
        super(TYPE.get(), containerID);
        this.inventory = inventory;
        this.playerInventory = playerInventory;
        this.inventoryItem = inventoryItem;
        this.heldPlayerSlot = heldPlayerSlot;
        // Inventories larger than 54 show only 54 slots at once; smaller ones show exactly their
        // size, e.g. 27 slots give three rows.
        this.visibleSlots = Math.min(inventory.getSize(), MAX_VISIBLE_SLOTS);
        this.fuelPump = fuelPumpID != null ? new FuelPumpMenu(inventory.world, fuelPumpID) : null;
        // Menu index of the first player slot, placed after the inventory slots and, with a pump,
        // after the six offer slots.
        this.playerSlotStart = visibleSlots + (fuelPump != null ? 6 : 0);
        // Without a pump, shifts the grid down by half the height of the missing rows: 27 slots
        // leave 27 empty, so 27 * 18 / 9 / 2 = 27 pixels. With a pump the grid always sits 76
        // pixels down.
        this.inventoryYOffset = fuelPump != null ? 76 : (MAX_VISIBLE_SLOTS - visibleSlots) * 18 / COLUMNS / 2;
        this.texture = texture == null || texture.isEmpty() ? "mts:textures/guis/inventory.png" : texture;

        pagedInventory = new PagedContainer();
        for (int slot = 0; slot < visibleSlots; ++slot) {
            // Each slot holds a shown index, not a backing index; PagedContainer adds the row
            // offset whenever the slot is read or written.
            addSlot(new IVSlot(pagedInventory, slot, 9 + 18 * (slot % COLUMNS), 13 + inventoryYOffset + 18 * (slot / COLUMNS)));
        }
        if (fuelPump != null) {
            //Offer slots only display the pump's templates; their backing container is a placeholder.
            SimpleContainer container = new SimpleContainer(6);
            for (int offer = 0; offer < 6; ++offer) {
                addSlot(new OfferSlot(container, offer));
            }
        }
        for (int row = 0; row < 3; ++row) {
            for (int column = 0; column < COLUMNS; ++column) {
                // Player container indices 9 to 35 are the three main rows; the hotbar, indices 0
                // to 8, is added last so it ends the slot list, which quickMoveStack relies on.
                int playerSlot = column + row * COLUMNS + COLUMNS;
                addSlot(new PlayerSlot(playerInventory, playerSlot, 8 + column * 18, 140 + row * 18));
            }
        }
        for (int column = 0; column < COLUMNS; ++column) {
            addSlot(new PlayerSlot(playerInventory, column, 8 + column * 18, 198));
        }
    }

    /**
     * Uses the client's existing entity when the UUID resolves to an inventory; otherwise builds
     * an empty one of the sent size and stack size so the menu still has slots to show.
     */
    private static EntityInventoryContainer getClientInventory(Inventory playerInventory, UUID inventoryID, int size, int stackSize) {
        WrapperWorld world = WrapperWorld.getWrapperFor(playerInventory.player.level());
        AEntityA_Base entity = world.getEntity(inventoryID);
        if (entity instanceof EntityInventoryContainer) {
            return (EntityInventoryContainer) entity;
        } else {
            return new EntityInventoryContainer(world, null, size, stackSize);
        }
    }

    public String getTexture() {
        return texture;
    }

    public FuelPumpMenu getFuelPump() {
        return fuelPump;
    }

    public int getVisibleSlots() {
        return visibleSlots;
    }

    public int getInventoryYOffset() {
        return inventoryYOffset;
    }

    public int getRowOffset() {
        return rowOffset;
    }

    public int getMaxRowOffset() {
        // Rows needed past the first six, rounded up: 60 slots give (60 - 54 + 8) / 9 = 1, while
        // 54 or fewer give 0.
        return inventory.getSize() > MAX_VISIBLE_SLOTS ? (inventory.getSize() - MAX_VISIBLE_SLOTS + COLUMNS - 1) / COLUMNS : 0;
    }

    public void setRowOffset(int requestedOffset) {
        int clampedOffset = Math.max(0, Math.min(getMaxRowOffset(), requestedOffset));
        if (rowOffset != clampedOffset) {
            rowOffset = clampedOffset;
            // Every shown slot now maps to different backing stacks, so the whole menu state is
            // sent again.
            broadcastFullState();
        }
    }

    @Override
    public boolean clickMenuButton(Player player, int buttonID) {
        // The button ID is the requested row offset; this is how the screen's scrollbar reaches
        // the server.
        if (buttonID >= 0 && buttonID <= getMaxRowOffset()) {
            setRowOffset(buttonID);
            return true;
        }
        return false;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int menuSlotIndex) {
        Slot slot = slots.get(menuSlotIndex);
        // Empty slots and offer slots, which never allow pickup, move nothing; an empty result
        // tells the caller that nothing moved.
        if (!slot.hasItem() || !slot.mayPickup(player)) {
            return ItemStack.EMPTY;
        }
        ItemStack slotStack = slot.getItem();
        ItemStack originalStack = slotStack.copy();
        // Inventory stacks go to the player slots, filling from the last one, which is the hotbar
        // end.
        if (menuSlotIndex < visibleSlots) {
            if (!moveItemStackTo(slotStack, playerSlotStart, slots.size(), true)) {
                return ItemStack.EMPTY;
            }
        } else if (fuelPump != null) {
            int hotbarStart = playerSlotStart + COLUMNS * 3;
            boolean fromMainInventory = menuSlotIndex < hotbarStart;
            if (!moveItemStackTo(slotStack, fromMainInventory ? hotbarStart : playerSlotStart, fromMainInventory ? slots.size() : hotbarStart, false)) {
                return ItemStack.EMPTY;
            }
        } else if (!isAllowedInIVInventory(slotStack)) {
            return ItemStack.EMPTY;
        } else if (!moveItemStackTo(slotStack, 0, visibleSlots, false)) {
            return ItemStack.EMPTY;
        }
        if (slotStack.isEmpty()) {
            slot.set(ItemStack.EMPTY);
        } else if (fuelPump != null && menuSlotIndex < visibleSlots) {
            slot.set(slotStack);
        } else {
            slot.setChanged();
        }
        slot.onTake(player, slotStack);
        return originalStack;
    }

    @Override
    public void clicked(int slotID, int dragType, ClickType clickType, Player player) {
        // On the server, a player the pump won't let configure it can do nothing in this menu.
        if (fuelPump != null && !inventory.world.isClient() && !fuelPump.canConfigure(WrapperPlayer.getWrapperFor(player))) {
            return;
        }
        // Offer slots: a left click sets the offer template to a copy of the carried stack, a
        // right click to one item of it, and an empty hand sets an empty template; the carried
        // stack itself is left untouched. Other click types on offer slots do nothing.
        if (fuelPump != null && slotID >= visibleSlots && slotID < playerSlotStart) {
            if (clickType == ClickType.PICKUP && (dragType == 0 || dragType == 1)) {
                ItemStack template = getCarried().copy();
                if (dragType == 1 && !template.isEmpty()) {
                    template.setCount(1);
                }
                fuelPump.setOffer(slotID - visibleSlots, new WrapperItemStack(template));
            }
            return;
        }
        // For number-key swaps dragType is the hotbar index, so this stops the held item's own
        // slot from being swapped out.
        if (heldPlayerSlot >= 0 && clickType == ClickType.SWAP && dragType == heldPlayerSlot) {
            return;
        }
        super.clicked(slotID, dragType, clickType, player);
    }

    @Override
    public boolean stillValid(Player player) {
        return inventory.isValid;
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        // Only the server tells the pump the menu closed and stores held inventories.
        if (fuelPump != null && !player.level().isClientSide) {
            fuelPump.closed(WrapperPlayer.getWrapperFor(player));
        }
        if (inventoryItem != null && !player.level().isClientSide) {
            // The inventory is saved into the item before its entity is removed, so its contents
            // outlive the menu.
            saveHeldInventory();
            inventory.remove();
        }
    }

    /**
     * Replaces the item's data with a new tag that holds the inventory's saved data under the key
     * inventory.
     */
    private void saveHeldInventory() {
        IWrapperNBT newData = InterfaceManager.coreInterface.getNewNBTWrapper();
        newData.setData("inventory", inventory.save(InterfaceManager.coreInterface.getNewNBTWrapper()));
        inventoryItem.setData(newData);
    }

    /**
     * Non-builder items are always allowed; builder items are refused when they are interactable
     * parts or decor whose definitions give a nonzero inventoryUnits.
     */
    private static boolean isAllowedInIVInventory(ItemStack stack) {
        if (!(stack.getItem() instanceof IBuilderItemInterface)) {
            return true;
        }
        AItemBase item = ((IBuilderItemInterface) stack.getItem()).getWrappedItem();
        return (!(item instanceof ItemPartInteractable) || ((ItemPartInteractable) item).definition.interactable.inventoryUnits == 0) && (!(item instanceof ItemDecor) || ((ItemDecor) item).definition.decor.inventoryUnits == 0);
    }

    /**
     * Exposes the shown page of the backing inventory as a container of visibleSlots entries;
     * rowOffset is read on each call, so every access reflects the current page.
     */
    private class PagedContainer implements Container {
        private int getBackingIndex(int visibleIndex) {
            // E.g. offset 2 and shown index 5 give 2 * 9 + 5 = 23.
            return rowOffset * COLUMNS + visibleIndex;
        }

        private boolean isMapped(int visibleIndex) {
            // On the last page some shown indices run past the end: with 60 slots and offset 1,
            // shown indices 51 to 53 map to 60 to 62 and are unmapped.
            return getBackingIndex(visibleIndex) < inventory.getSize();
        }

        @Override
        public int getContainerSize() {
            return visibleSlots;
        }

        @Override
        public boolean isEmpty() {
            for (int index = 0; index < visibleSlots; ++index) {
                if (!getItem(index).isEmpty()) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public ItemStack getItem(int index) {
            return isMapped(index) ? ((WrapperItemStack) inventory.getStack(getBackingIndex(index))).stack : ItemStack.EMPTY;
        }

        @Override
        public ItemStack removeItem(int index, int count) {
            if (!isMapped(index)) {
                return ItemStack.EMPTY;
            }
            ItemStack current = getItem(index);
            // split takes up to count items off current, which is then stored back as the
            // remaining stack.
            ItemStack removed = current.split(count);
            inventory.setStack(new WrapperItemStack(current), getBackingIndex(index));
            setChanged();
            return removed;
        }

        @Override
        public ItemStack removeItemNoUpdate(int index) {
            if (!isMapped(index)) {
                return ItemStack.EMPTY;
            }
            ItemStack removed = getItem(index);
            inventory.setStack(new WrapperItemStack(ItemStack.EMPTY), getBackingIndex(index));
            setChanged();
            return removed;
        }

        @Override
        public void setItem(int index, ItemStack stack) {
            if (isMapped(index)) {
                inventory.setStack(new WrapperItemStack(stack), getBackingIndex(index));
                setChanged();
            }
        }

        @Override
        public int getMaxStackSize() {
            return inventory.getStackSize();
        }

        @Override
        public void setChanged() {
            // Server-side only: notifies the pump, and for held inventories resaves the item on
            // every change.
            if (fuelPump != null && !inventory.world.isClient()) {
                fuelPump.markChanged();
            }
            if (inventoryItem != null && !playerInventory.player.level().isClientSide) {
                saveHeldInventory();
            }
        }

        @Override
        public boolean stillValid(Player player) {
            return BuilderInventoryContainerMenu.this.stillValid(player);
        }

        @Override
        public boolean canPlaceItem(int index, ItemStack stack) {
            // Nothing can be placed while a pump is attached, nor into unmapped slots, nor items
            // that fail the inventory's own check.
            return fuelPump == null && isMapped(index) && isAllowedInIVInventory(stack) && inventory.isStackValid(new WrapperItemStack(stack), getBackingIndex(index));
        }

        @Override
        public void clearContent() {
            for (int index = 0; index < visibleSlots; ++index) {
                setItem(index, ItemStack.EMPTY);
            }
        }
    }

    private class IVSlot extends Slot {
        private IVSlot(Container container, int index, int x, int y) {
            super(container, index, x, y);
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            // With a pump attached, no item can be put into the inventory slots.
            return fuelPump == null && super.mayPlace(stack);
        }

        @Override
        public int getMaxStackSize() {
            return inventory.getStackSize();
        }

        @Override
        public int getMaxStackSize(ItemStack stack) {
            return inventory.getStackSize();
        }

        @Override
        public boolean isActive() {
            // Unmapped slots on the last page report inactive, so the screen skips them.
            return pagedInventory.isMapped(index);
        }
    }

    private class OfferSlot extends Slot {
        /**
         * Offer number 0 to 5, used both as the pump's offer index and as the placeholder
         * container index.
         */
        private final int offer;

        private OfferSlot(Container offers, int offer) {
            super(offers, offer, FuelPumpMenu.offerX(offer), FuelPumpMenu.offerY(offer));
            this.offer = offer;
        }

        @Override
        public ItemStack getItem() {
            // Shows the pump's template when it has one, otherwise the placeholder's stack.
            IWrapperItemStack template = fuelPump.getOffer(offer);
            return template == null ? super.getItem() : ((WrapperItemStack) template).stack;
        }

        @Override
        public void set(ItemStack stack) {
            super.set(stack);
            // On the client, any stack set into this slot also becomes the pump's offer there.
            if (inventory.world.isClient()) {
                fuelPump.setOffer(offer, new WrapperItemStack(stack));
            }
        }

        @Override
        public boolean mayPickup(Player player) {
            // Offers change only through clicked; normal pickup and placement are blocked.
            return false;
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            return false;
        }
    }

    private class PlayerSlot extends Slot {
        private PlayerSlot(Container container, int index, int x, int y) {
            super(container, index, x, y);
        }

        @Override
        public boolean mayPickup(Player player) {
            // A negative held slot locks nothing.
            return heldPlayerSlot < 0 || getContainerSlot() != heldPlayerSlot;
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            return (heldPlayerSlot < 0 || getContainerSlot() != heldPlayerSlot) && super.mayPlace(stack);
        }
    }
}
