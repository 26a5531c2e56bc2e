/*
 * Adds the mod's section to the end of the replay editor's popup for a selected entity by handing
 * that entity to the mod's UI code.
 */
package meltanex.mixin.flashback;

import com.moulberry.flashback.state.EditorState;

import meltanex.FlashbackCompatUI;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "com.moulberry.flashback.editor.ui.windows.SelectedEntityPopup", remap = false)
@SuppressWarnings("UnusedMixin")
public class FlashbackSelectedEntityMixin {
	/**
	 * The vehicle's own section ends Flashback's popup of the selected entity.
	 */
	@Inject(method = "render", at = @At("TAIL"), remap = false, require = 0)
	private static void mts$renderSelectedVehicle(Entity entity, EditorState editorState, CallbackInfo ci) {
		// With require set to 0, the mod still loads if this hook finds no target; the section is
		// then not shown.
		FlashbackCompatUI.renderSelectedVehicleUI(entity);
	}
}
