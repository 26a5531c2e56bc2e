// Stand-in for Minecraft 1.21.1's TextureManager.
package net.minecraft.client.renderer.texture;

public class TextureManager {
}
