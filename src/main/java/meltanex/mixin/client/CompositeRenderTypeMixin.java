/*
 * Mixin invoker that exposes a composite render type's private state method, so its composite
 * state can be read.
 */
package meltanex.mixin.client;

import net.minecraft.client.renderer.RenderType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(targets = "net.minecraft.client.renderer.RenderType$CompositeRenderType")
public interface CompositeRenderTypeMixin {
	@Invoker("state")
	RenderType.CompositeState invoke_state();
}
