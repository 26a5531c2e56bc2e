package meltanex.mixin.flashback;

import meltanex.FlashbackCompatUI;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "com.moulberry.flashback.editor.ui.windows.SelectedEntityWindow", remap = false)
@SuppressWarnings("UnusedMixin")
public class FlashbackSelectedEntityMixin {
	/**
	 * The vehicle's own section follows Flashback's panel of the selected entity.
	 */
	@Inject(method = "render", at = @At("TAIL"), remap = false, require = 0)
	private static void mts$renderSelectedVehicle(Entity entity, CallbackInfo ci) {
		FlashbackCompatUI.renderSelectedVehicleUI(entity);
	}
}
