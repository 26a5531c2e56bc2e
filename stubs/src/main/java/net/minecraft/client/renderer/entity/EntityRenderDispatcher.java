// Stand-in for Minecraft 1.21.1's EntityRenderDispatcher: the renderer registered for each entity class.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;

public class EntityRenderDispatcher {
    private final Map<Class<?>, EntityRenderer<?>> renderers = new HashMap<>();

    public <T extends Entity> void register(Class<T> type, EntityRenderer<? super T> renderer) {
        renderers.put(type, renderer);
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) {
        // Keyed by exact class; Minecraft keys by entity type.
        return (EntityRenderer<? super T>) renderers.get(entity.getClass());
    }
}
