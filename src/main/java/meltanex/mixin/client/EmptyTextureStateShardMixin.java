/*
 * Mixin invoker that calls a texture shard's cutoutTexture method, giving the texture location it
 * holds, or empty when it holds none.
 */
package meltanex.mixin.client;

import java.util.Optional;

import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(RenderStateShard.EmptyTextureStateShard.class)
public interface EmptyTextureStateShardMixin {
	@Invoker("cutoutTexture")
	Optional<ResourceLocation> invoke_cutoutTexture();
}
