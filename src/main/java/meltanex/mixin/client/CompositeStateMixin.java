/*
 * Mixin accessors for a composite state's private transparency and texture shards; the texture
 * accessor is typed as EmptyTextureStateShard.
 */
package meltanex.mixin.client;

import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(RenderType.CompositeState.class)
public interface CompositeStateMixin {
	@Accessor("transparencyState")
	RenderStateShard.TransparencyStateShard get_transparencyState();

	@Accessor("textureState")
	RenderStateShard.EmptyTextureStateShard get_textureState();
}
