package meltanex.mixin.flashback;

import meltanex.FlashbackCompatUI;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "com.moulberry.flashback.editor.ui.ReplayUI", remap = false)
@SuppressWarnings("UnusedMixin")
public class FlashbackMenuBarMixin {
	/**
	 * The vehicle list's menu item goes right before the player list's.
	 */
	@Inject(method = "drawMenuBar", at = @At(value = "INVOKE", target = "Limgui/moulberry90/ImGui;menuItem(Ljava/lang/String;)Z"), remap = false, require = 0)
	private static void mts$menuItemBeforePlayerList(CallbackInfo ci) {
		FlashbackCompatUI.renderMenuItemBeforePlayerList();
	}
}
