// Stand-in for Sodium's LightDataAccess: computes a block's packed light word (layout: block light in bits 4-7, full-opaque bit 30).
package net.caffeinemc.mods.sodium.client.model.light.data;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LightDataAccess {
    private final Map<List<Integer>, Integer> blocks = new HashMap<>();

    /** Sets what the level holds at a block; unset blocks are dark and not opaque. */
    public void setBlock(int x, int y, int z, int blockLight, boolean fullOpaque) {
        blocks.put(List.of(x, y, z), packBL(blockLight) | (fullOpaque ? 1 << 30 : 0));
    }

    public int compute(int x, int y, int z) {
        return blocks.getOrDefault(List.of(x, y, z), 0);
    }

    public static int packBL(int blockLight) {
        return (blockLight & 15) << 4;
    }

    public static int unpackBL(int word) {
        return word >>> 4 & 15;
    }

    public static boolean unpackFO(int word) {
        return (word >>> 30 & 1) != 0;
    }
}
