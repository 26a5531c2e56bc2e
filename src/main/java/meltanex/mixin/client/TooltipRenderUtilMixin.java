/*
 * After the game draws a tooltip's default background, the mod's background and then its border
 * are drawn over it at the same depth.
 */
package meltanex.mixin.client;

import meltanex.TooltipRenderHandler;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.tooltip.TooltipRenderUtil;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(TooltipRenderUtil.class)
public abstract class TooltipRenderUtilMixin {
	@Inject(method = "renderTooltipBackground(Lnet/minecraft/client/gui/GuiGraphics;IIIIIIIII)V", at = @At("TAIL"))
	private static void inject_renderTooltipBackground(GuiGraphics graphics, int x, int y, int width, int height, int z, int backgroundTop, int backgroundBottom, int borderTop, int borderBottom, CallbackInfo ci) {
		// The default fill and border reach 3 pixels past the text, so the textures cover the same frame.
		TooltipRenderHandler.renderBackground(graphics, x - 3, y - 3, width + 6, height + 6, z);
		// The border comes after the background so it lies on top. For example, x 10 and width 50
		// widen to x 7 and width 56.
		TooltipRenderHandler.renderBorder(graphics, x - 3, y - 3, width + 6, height + 6, z);
	}
}
