// Stand-in for Minecraft 1.21.1's ClientLevel: the client's entities and tick rate.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.TickRateManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final TickRateManager tickRateManager = new TickRateManager();

    public ClientLevel() {
        super(true);
    }

    @Override
    public MinecraftServer getServer() {
        return null;
    }

    public TickRateManager tickRateManager() {
        return tickRateManager;
    }

    public void addEntity(Entity entity) {
        addFreshEntity(entity);
    }

    /**
     * Removed entities are dropped here on reading, unlike Minecraft's level, which drops them
     * when removed.
     */
    public Iterable<Entity> entitiesForRendering() {
        entities.removeIf(Entity::isRemoved);
        return entities;
    }
}
