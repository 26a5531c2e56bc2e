// Stand-in for Minecraft 1.21.1's ItemStack: an item, a count and its custom data.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    private final Item item;
    private int count;
    private CompoundTag data;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() {
        return isEmpty() ? null : item;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int amount) {
        count += amount;
    }

    public void shrink(int amount) {
        count -= amount;
    }

    public boolean isEmpty() {
        return this == EMPTY || item == null || count <= 0;
    }

    public int getMaxStackSize() {
        return isEmpty() ? 64 : item.getDefaultMaxStackSize();
    }

    /** The stack's custom data (null when it has none). */
    public CompoundTag getData() {
        return data;
    }

    public void setData(CompoundTag data) {
        this.data = data;
    }

    public ItemStack copy() {
        if (isEmpty()) {
            return EMPTY;
        }
        ItemStack copy = new ItemStack(item, count);
        copy.data = data == null ? null : data.copy();
        return copy;
    }

    public ItemStack copyWithCount(int count) {
        ItemStack copy = copy();
        if (!copy.isEmpty()) {
            copy.count = count;
        }
        return copy;
    }

    /** Takes up to amount items off this stack into a new one. */
    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack split = copyWithCount(taken);
        if (taken > 0) {
            shrink(taken);
        }
        return split;
    }

    /** The stack's item id, count and data; an empty tag for an empty stack. */
    public CompoundTag saveOptional() {
        CompoundTag tag = new CompoundTag();
        if (!isEmpty()) {
            // Writes a numeric id from Item.getId where the game writes the item's registry name,
            // so a saved tag reads back correctly only within the same run.
            tag.putInt("id", Item.getId(item));
            tag.putInt("count", count);
            if (data != null) {
                tag.put("components", data.copy());
            }
        }
        return tag;
    }

    public static ItemStack parseOptional(CompoundTag tag) {
        if (!tag.contains("id")) {
            return EMPTY;
        }
        ItemStack stack = new ItemStack(Item.byId(tag.getInt("id")), tag.getInt("count"));
        stack.data = tag.contains("components") ? tag.getCompound("components").copy() : null;
        return stack;
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem() && java.util.Objects.equals(a.data, b.data);
    }

    @Override
    public String toString() {
        return getCount() + " " + item;
    }
}
