// Stand-in for Minecraft 1.21.1's AbstractContainerMenu: slots, the carried stack, plain PICKUP/QUICK_MOVE/SWAP clicks, stack merging, and full state sent to the client's menu.
package net.minecraft.world.inventory;

import java.util.function.ObjIntConsumer;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Applies each click at once on the side that calls clicked. broadcastFullState gives the
 * synchronizer a copy of each slot's stack but never the carried stack, while the game's version
 * also sends the carried stack and the data slots. A slot id of -999, which the game treats as a
 * click outside the menu that drops the carried stack, fails here in slots.get.
 */
public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> slots = NonNullList.create();
    public final int containerId;
    private final MenuType<?> menuType;
    private ItemStack carried = ItemStack.EMPTY;
    /** Stand-in for the ContainerSynchronizer: takes each slot's stack and index. */
    private ObjIntConsumer<ItemStack> synchronizer;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    public ItemStack getCarried() {
        return carried;
    }

    public void setCarried(ItemStack stack) {
        carried = stack;
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    public boolean clickMenuButton(Player player, int id) {
        return false;
    }

    public void removed(Player player) {
    }

    public void setSynchronizer(ObjIntConsumer<ItemStack> synchronizer) {
        this.synchronizer = synchronizer;
    }

    public void broadcastFullState() {
        if (synchronizer != null) {
            slots.forEach(slot -> synchronizer.accept(slot.getItem().copy(), slot.index));
        }
    }

    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        Slot slot = slots.get(slotId);
        ItemStack slotStack = slot.getItem();
        boolean pickup = !slotStack.isEmpty() && slot.mayPickup(player);
        if (clickType == ClickType.QUICK_MOVE) {
            ItemStack moved = pickup ? quickMoveStack(player, slotId) : ItemStack.EMPTY;
            while (!moved.isEmpty() && slot.getItem().getItem() == moved.getItem()) {
                moved = quickMoveStack(player, slotId);
            }
        } else if (clickType == ClickType.PICKUP && carried.isEmpty()) {
            if (pickup) {
                carried = slot.remove(button == 0 ? slotStack.getCount() : (slotStack.getCount() + 1) / 2);
                slot.onTake(player, carried);
            }
        } else if (clickType == ClickType.PICKUP && slot.mayPlace(carried)) {
            if (slotStack.isEmpty() || ItemStack.isSameItemSameComponents(slotStack, carried)) {
                carried = slot.safeInsert(carried, button == 0 ? carried.getCount() : 1);
            } else if (pickup && carried.getCount() <= slot.getMaxStackSize(carried)) {
                slot.set(carried);
                carried = slotStack;
            }
        } else if (clickType == ClickType.SWAP) {
            // Plain: whole stacks trade places, refused where the slot can't hold the hotbar's stack.
            ItemStack hotbar = player.getInventory().getItem(button);
            if ((slotStack.isEmpty() || pickup) && (hotbar.isEmpty() || slot.mayPlace(hotbar) && hotbar.getCount() <= slot.getMaxStackSize(hotbar))) {
                player.getInventory().setItem(button, slotStack);
                slot.set(hotbar);
            }
        }
    }

    /** Into the slots [start, end) that take it: first onto equal stacks, then into empty slots. */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.isEmpty(); ++pass) {
            for (int i = reverse ? end - 1 : start; !stack.isEmpty() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
                Slot slot = slots.get(i);
                ItemStack current = slot.getItem();
                int room = slot.getMaxStackSize(stack) - current.getCount();
                if ((pass == 0 ? !current.isEmpty() && ItemStack.isSameItemSameComponents(stack, current) : current.isEmpty()) && room > 0 && slot.mayPlace(stack)) {
                    if (pass == 0) {
                        int amount = Math.min(room, stack.getCount());
                        current.grow(amount);
                        stack.shrink(amount);
                        slot.setChanged();
                    } else {
                        slot.set(stack.split(room));
                    }
                    moved = true;
                }
            }
        }
        return moved;
    }
}
