// Stand-in for Minecraft 1.21.1's GuiGraphics: draws nothing, records each call in `drawn` so a run can read it back.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.screens.inventory.tooltip.TooltipRenderUtil;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.event.RenderTooltipEvent;
import net.neoforged.neoforge.common.NeoForge;

public class GuiGraphics {
    /** "blit texture x y width height u v uWidth vHeight textureWidth textureHeight", "fill x1 y1 x2 y2 colorFrom colorTo" (hex), "text string x y" or "item stack x y". */
    public final List<String> drawn = new ArrayList<>();
    private final PoseStack pose = new PoseStack();

    public PoseStack pose() {
        return pose;
    }

    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        blit(texture, x, y, width, height, u, v, width, height, textureWidth, textureHeight);
    }

    public void blit(ResourceLocation texture, int x, int y, int width, int height, float u, float v, int uWidth, int vHeight, int textureWidth, int textureHeight) {
        drawn.add("blit " + texture + " " + x + " " + y + " " + width + " " + height + " " + (int) u + " " + (int) v + " " + uWidth + " " + vHeight + " " + textureWidth + " " + textureHeight);
    }

    public void fillGradient(int x1, int y1, int x2, int y2, int z, int colorFrom, int colorTo) {
        drawn.add("fill " + x1 + " " + y1 + " " + x2 + " " + y2 + " " + Integer.toHexString(colorFrom) + " " + Integer.toHexString(colorTo));
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        drawn.add("text " + text + " " + x + " " + y);
        return x;
    }

    public void renderItem(ItemStack stack, int x, int y) {
        drawn.add("item " + stack + " " + x + " " + y);
    }

    /** A tooltip of lines 6 px per character and 10 px apart at (mouseX + 12, mouseY - 12), in the colours the game bus picks. */
    public void renderComponentTooltip(Font font, List<Component> lines, int mouseX, int mouseY, ItemStack stack) {
        RenderTooltipEvent.Color colors = NeoForge.EVENT_BUS.post(new RenderTooltipEvent.Color(stack, 0xF0100010, 0x505000FF, 0x5028007F));
        int x = mouseX + 12, y = mouseY - 12, width = 0;
        for (Component line : lines) {
            width = Math.max(width, line.getString().length() * 6);
        }
        TooltipRenderUtil.renderTooltipBackground(this, x, y, width, lines.size() * 10 - 2, 400, colors.getBackgroundStart(), colors.getBackgroundEnd(), colors.getBorderStart(), colors.getBorderEnd());
        for (int line = 0; line < lines.size(); ++line) {
            drawString(font, lines.get(line).getString(), x, y + line * 10, -1, true);
        }
    }
}
