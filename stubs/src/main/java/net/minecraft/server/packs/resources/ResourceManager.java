// Stand-in for Minecraft 1.21.1's ResourceManager: finds assets/<namespace>/<path> on the classpath.
package net.minecraft.server.packs.resources;

import java.net.URL;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public interface ResourceManager {
    default Optional<Resource> getResource(ResourceLocation location) {
        // Reads the classpath directly; the game's manager searches its loaded resource packs.
        URL url = ResourceManager.class.getClassLoader().getResource("assets/" + location.getNamespace() + "/" + location.getPath());
        return Optional.ofNullable(url).map(Resource::new);
    }
}
