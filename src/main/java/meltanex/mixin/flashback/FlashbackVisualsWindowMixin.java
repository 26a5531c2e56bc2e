/*
 * Adds the mod's world option to the replay editor's visuals window. It is injected just before
 * the code that uses the overrides section's title key, so it ends the world section.
 */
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
	 * The "render vehicles" checkbox closes the world section, right before the overrides
	 * section's title.
	 */
	@Inject(method = "render", at = @At(value = "CONSTANT", args = "stringValue=flashback.visuals.overrides"), remap = false, require = 0)
	private static void mts$renderWorld(CallbackInfo ci) {
		FlashbackCompatUI.renderVisualsWorld();
	}
}
