// Stand-in for Minecraft 1.21.1's TextureManager: the textures registered by location.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    private final Map<ResourceLocation, AbstractTexture> textures = new HashMap<>();

    public void register(ResourceLocation location, AbstractTexture texture) {
        textures.put(location, texture);
    }

    public AbstractTexture getTexture(ResourceLocation location) {
        // Gives null when unregistered; Minecraft loads the texture instead.
        return textures.get(location);
    }
}
