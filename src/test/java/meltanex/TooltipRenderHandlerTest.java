/*
 * Renders a one-line tooltip through GuiGraphics.renderComponentTooltip, with the handler that
 * Launcher.start registers, and compares the recorded draw lines. Items made by packItem name fill
 * and border textures in the pack "tooltippack". When a texture is present, the matching default
 * gradient colours become 0 and the texture is blitted in pieces over the frame; anything else
 * keeps the defaults.
 */
package meltanex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import meltanex.stubs.HeadlessWindow;
import meltanex.stubs.Launcher;
import minecrafttransportsimulator.items.components.AItemPack;
import minecrafttransportsimulator.jsondefs.AJSONItem;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.event.RenderTooltipEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Tooltips drawn by the game's tooltip path, with the handler the mod's start registers. */
class TooltipRenderHandlerTest {
    /**
     * The frame's default background fill in the game's tooltip colour; it is the first line drawn
     * when no pack texture replaces it.
     */
    private static final String DEFAULT_FILL = "fill 9 -3 39 11 f0100010 f0100010";

    @BeforeAll
    static void start() {
        Launcher.start();
        HeadlessWindow.open();
    }

    private static ItemStack packItem(String background, String border) {
        // Anonymous subclasses make the abstract definition and item types instantiable.
        AJSONItem definition = new AJSONItem() {};
        definition.packID = "tooltippack";
        definition.general.tooltipBackground = background;
        definition.general.tooltipBorder = border;
        return new ItemStack(new BuilderItem(new AItemPack<>(definition) {}), 1);
    }

    /** What a one-line tooltip 24 wide at (12, 0) draws; its frame is (9, -3) to (39, 11). */
    private static List<String> hover(ItemStack stack) {
        GuiGraphics graphics = new GuiGraphics();
        graphics.renderComponentTooltip(new Font(), List.of(Component.literal("Jeep")), 0, 12, stack);
        return graphics.drawn;
    }

    private static long count(List<String> drawn, String prefix) {
        return drawn.stream().filter(line -> line.startsWith(prefix)).count();
    }

    @Test
    void packTexturesReplaceTheDefaultFillAndBorder() {
        List<String> drawn = hover(packItem("textures/tooltip/fill.png", "textures/tooltip/frame.png"));
        // Both gradients are still drawn, but with colour 0, so only the textures show.
        assertEquals(List.of("fill 9 -3 39 11 0 0", "fill 9 -3 39 -2 0 0"), drawn.subList(0, 2));
        // The fill texture is 16x16; its 4x4 corner at (0, 0) goes to the frame corner (9, -3).
        assertEquals("blit tooltippack:textures/tooltip/fill.png 9 -3 4 4 0 0 4 4 16 16", drawn.get(5));
        // Centre piece: the 8x8 middle at (4, 4) is stretched to 22x6, which is the 30x14 frame
        // less 4 on each side.
        assertEquals("blit tooltippack:textures/tooltip/fill.png 13 1 22 6 4 4 8 8 16 16", drawn.get(9));
        assertEquals(9, count(drawn, "blit tooltippack:textures/tooltip/frame.png"));
        // The border texture is 32x32 with 8x8 corners drawn at 4x4, so the last corner sits at
        // (39 - 4, 11 - 4) = (35, 7).
        assertEquals("blit tooltippack:textures/tooltip/frame.png 35 7 4 4 24 24 8 8 32 32", drawn.get(22));
        // The text is drawn last, over the frame.
        assertEquals("text Jeep 12 0", drawn.get(23));
    }

    @Test
    void borderOnlyLeavesTheFill() {
        List<String> drawn = hover(packItem(null, "textures/tooltip/frame.png"));
        // Only the border gradient goes to 0, and all 9 blits are border pieces.
        assertEquals(List.of(DEFAULT_FILL, "fill 9 -3 39 -2 0 0"), drawn.subList(0, 2));
        assertEquals(9, count(drawn, "blit "));
    }

    @Test
    void nonPackItemAfterAPackItemKeepsTheDefault() {
        // Colours picked for a pack tooltip that was then not drawn.
        NeoForge.EVENT_BUS.post(new RenderTooltipEvent.Color(packItem("textures/tooltip/fill.png", null), 0, 0, 0));
        // The plain item's border uses the default 505000ff, not the 0 chosen for the pack
        // tooltip.
        List<String> drawn = hover(new ItemStack(new Item(new Item.Properties()), 1));
        assertEquals(List.of(DEFAULT_FILL, "fill 9 -3 39 -2 505000ff 505000ff"), drawn.subList(0, 2));
        assertEquals(0, count(drawn, "blit "));
    }

    @Test
    void missingMetadataGivesNoTexture() {
        List<String> drawn = hover(packItem("textures/tooltip/none.png", null));
        // This background path blits nothing and leaves the default fill.
        assertEquals(DEFAULT_FILL, drawn.get(0));
        assertEquals(0, count(drawn, "blit "));
    }
}
