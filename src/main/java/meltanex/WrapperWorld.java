/*
 * Wraps a game level for the core and caches one wrapper per level in a weakly keyed map, so
 * repeated lookups share it; a null level gives null.
 */
package meltanex;

import java.util.Map;
import java.util.WeakHashMap;

import minecrafttransportsimulator.mcinterface.AWrapperWorld;

import net.minecraft.world.level.Level;

/**
 * AWrapperWorld over one of the game's levels; one wrapper per level.
 */
public class WrapperWorld extends AWrapperWorld {
    private static final Map<Level, WrapperWorld> WORLDS = new WeakHashMap<>();
    public final Level world;

    private WrapperWorld(Level world) {
        this.world = world;
    }

    public static WrapperWorld getWrapperFor(Level world) {
        return world == null ? null : WORLDS.computeIfAbsent(world, WrapperWorld::new);
    }

    @Override
    public boolean isClient() {
        return world.isClientSide;
    }
}
