// Stand-in for Minecraft 1.21.1's RenderStateShard: the transparency and texture parts of a render type.
package net.minecraft.client.renderer;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

/**
 * Shards here change no GL state when used, unlike Minecraft's, whose setup and clear actions do.
 */
public abstract class RenderStateShard {
    public static final TransparencyStateShard NO_TRANSPARENCY = new TransparencyStateShard();
    public static final TransparencyStateShard ADDITIVE_TRANSPARENCY = new TransparencyStateShard();
    public static final TransparencyStateShard TRANSLUCENT_TRANSPARENCY = new TransparencyStateShard();

    public static class TransparencyStateShard extends RenderStateShard {
    }

    public static class EmptyTextureStateShard extends RenderStateShard {
        protected Optional<ResourceLocation> cutoutTexture() {
            return Optional.empty();
        }
    }

    public static class TextureStateShard extends EmptyTextureStateShard {
        private final Optional<ResourceLocation> texture;

        public TextureStateShard(ResourceLocation texture) {
            this.texture = Optional.of(texture);
        }

        @Override
        protected Optional<ResourceLocation> cutoutTexture() {
            return texture;
        }
    }
}
