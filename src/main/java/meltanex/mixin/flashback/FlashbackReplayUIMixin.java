/*
 * Hooks a replay editor's UI to draw a vehicle list and to let vehicles be picked under the
 * cursor. getLookTarget is bracketed: its head sets FlashbackCompat.pickingActive, and its return
 * clears the flag and lets FlashbackCompat.pickVehicle replace the hit result.
 */
package meltanex.mixin.flashback;

import meltanex.FlashbackCompat;
import meltanex.FlashbackCompatUI;

import net.minecraft.world.phys.HitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "com.moulberry.flashback.editor.ui.ReplayUI", remap = false)
@SuppressWarnings("UnusedMixin")
public class FlashbackReplayUIMixin {
	@Inject(method = "drawOverlayInternal", at = @At(value = "INVOKE", target = "Lcom/moulberry/flashback/editor/ui/windows/WindowType;renderAll()V", shift = At.Shift.AFTER), remap = false, require = 0)
	private static void mts$renderAll(CallbackInfo ci) {
		// Injected just after WindowType.renderAll, so the list is drawn after the editor's other
		// windows.
		FlashbackCompatUI.renderVehicleList();
	}

	@Inject(method = "getLookTarget", at = @At("HEAD"), remap = false)
	private static void mts$getLookTargetHead(CallbackInfoReturnable<HitResult> cir) {
		FlashbackCompat.pickingActive = true;
	}

	@Inject(method = "getLookTarget", at = @At("RETURN"), cancellable = true, remap = false, require = 0)
	private static void mts$getLookTargetReturn(CallbackInfoReturnable<HitResult> cir) {
		// The flag is cleared before pickVehicle runs, so it is true only while the original
		// method body runs.
		FlashbackCompat.pickingActive = false;
		HitResult hit = FlashbackCompat.pickVehicle(cir.getReturnValue());
		// A null from pickVehicle keeps the original hit.
		if (hit != null) {
			cir.setReturnValue(hit);
		}
	}
}
