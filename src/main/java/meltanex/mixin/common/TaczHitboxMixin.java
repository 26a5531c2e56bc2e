/*
 * Lets an optional gun library's projectile hit tests use a vehicle entity's collective bounding
 * box exactly as the vehicle reports it.
 */
package meltanex.mixin.common;

import meltanex.BuilderEntityExisting;
import meltanex.WrapperAABBCollective;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "com.tacz.guns.util.HitboxHelper", remap = false)
public abstract class TaczHitboxMixin {
	@Inject(method = "getFixedBoundingBox", at = @At("HEAD"), cancellable = true, require = 0)
	private static void useVehicleProjectileHitboxes(Entity target, Entity shooter, CallbackInfoReturnable<AABB> callback) {
		// Vehicles hand their collective box through unchanged.
		if (target instanceof BuilderEntityExisting builder && builder.isPickable() && target.getBoundingBox() instanceof WrapperAABBCollective) {
			// Setting a return value at the head skips HitboxHelper's own box adjustment; every
			// other entity goes through the normal path.
			callback.setReturnValue(target.getBoundingBox());
		}
	}
}
