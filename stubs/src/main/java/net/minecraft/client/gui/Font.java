// Stand-in for Minecraft 1.21.1's Font: text is only recorded by GuiGraphics, never measured or drawn.
package net.minecraft.client.gui;

public class Font {
}
