// Stand-in for Minecraft 1.21.1's Item.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;

public class Item {
    /** The stand-in numbers items as they are first asked for, where the game has its item registry. */
    private static final List<Item> BY_ID = new ArrayList<>();

    public static synchronized int getId(Item item) {
        if (!BY_ID.contains(item)) {
            BY_ID.add(item);
        }
        return BY_ID.indexOf(item);
    }

    public static synchronized Item byId(int id) {
        return BY_ID.get(id);
    }

    public Item(Properties properties) {
    }

    public int getDefaultMaxStackSize() {
        return 64;
    }

    public static class Properties {
    }
}
