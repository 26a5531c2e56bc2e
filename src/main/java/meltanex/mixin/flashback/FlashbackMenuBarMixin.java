package meltanex.mixin.flashback;

import meltanex.FlashbackCompatUI;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "com.moulberry.flashback.editor.ui.windows.MainMenuBar", remap = false)
@SuppressWarnings("UnusedMixin")
public class FlashbackMenuBarMixin {
	/**
	 * The vehicle list's menu item goes right before the player list's, whose label starts with
	 * this key.
	 */
	@Inject(method = "renderInner", at = @At(value = "CONSTANT", args = "stringValue=flashback.player_list"), remap = false, require = 0)
	private static void mts$menuItemBeforePlayerList(CallbackInfo ci) {
		FlashbackCompatUI.renderMenuItemBeforePlayerList();
	}
}
