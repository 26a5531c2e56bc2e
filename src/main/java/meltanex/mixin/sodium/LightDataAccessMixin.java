/*
 * Raises the block light that the renderer's light cache computes for a position to the dynamic
 * light system's level, whenever that level is brighter.
 */
package meltanex.mixin.sodium;

import minecrafttransportsimulator.rendering.dynamiclight.DynamicLightSystem;

import net.caffeinemc.mods.sodium.client.model.light.data.LightDataAccess;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = LightDataAccess.class, remap = false)
public abstract class LightDataAccessMixin {
	@Inject(method = "compute", at = @At("RETURN"), cancellable = true, require = 0, remap = false)
	private void inject_compute(int x, int y, int z, CallbackInfoReturnable<Integer> cir) {
		int word = cir.getReturnValueI();
		// Full-opaque blocks keep their computed light.
		if (LightDataAccess.unpackFO(word)) {
			return;
		}
		// Raise the block light to the dynamic level if that is brighter.
		int level = DynamicLightSystem.blockLightAt(x, y, z);
		if (level > LightDataAccess.unpackBL(word)) {
			// packBL(15) covers the whole block-light field, so that field is cleared before the
			// new level is packed in; e.g. a stored 4 with a dynamic 10 becomes 10, while a
			// dynamic 3 leaves the word unchanged.
			cir.setReturnValue((word & ~LightDataAccess.packBL(15)) | LightDataAccess.packBL(level));
		}
	}
}
