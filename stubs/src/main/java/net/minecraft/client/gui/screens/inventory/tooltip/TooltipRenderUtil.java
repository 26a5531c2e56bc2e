// Stand-in for Minecraft 1.21.1's TooltipRenderUtil with NeoForge 21.1's overload taking the colours: a tooltip's fill and 1-pixel frame, 3 pixels around its text.
package net.minecraft.client.gui.screens.inventory.tooltip;

import net.minecraft.client.gui.GuiGraphics;

public class TooltipRenderUtil {
    public static void renderTooltipBackground(GuiGraphics graphics, int x, int y, int width, int height, int z, int backgroundTop, int backgroundBottom, int borderTop, int borderBottom) {
        int left = x - 3, top = y - 3, right = x + width + 3, bottom = y + height + 3;
        graphics.fillGradient(left, top, right, bottom, z, backgroundTop, backgroundBottom);
        graphics.fillGradient(left, top, right, top + 1, z, borderTop, borderTop);
        graphics.fillGradient(left, top + 1, left + 1, bottom - 1, z, borderTop, borderBottom);
        graphics.fillGradient(right - 1, top + 1, right, bottom - 1, z, borderTop, borderBottom);
        graphics.fillGradient(left, bottom - 1, right, bottom, z, borderBottom, borderBottom);
    }
}
