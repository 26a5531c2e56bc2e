package meltanex.mixin.flashback;

import meltanex.FlashbackCompatUI;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "com.moulberry.flashback.editor.ui.windows.VisualsWindow", remap = false)
@SuppressWarnings("UnusedMixin")
public class FlashbackVisualsWindowMixin {
	/**
	 * The "render vehicles" checkbox closes the world section.
	 */
	@Inject(method = "render", at = @At("TAIL"), remap = false, require = 0)
	private static void mts$renderWorld(CallbackInfo ci) {
		FlashbackCompatUI.renderVisualsWorld();
	}
}
