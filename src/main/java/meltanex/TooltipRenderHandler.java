/*
 * Swaps the vanilla tooltip background and border of pack items for textures named in the item's
 * JSON definition. The color event, at lowest priority, looks up the item's textures, makes the
 * matching vanilla colors fully transparent and keeps the textures in a static field.
 * renderBackground and renderBorder are called elsewhere while the tooltip is drawn, and they read
 * that field to draw the textures. renderBorder also clears the field, so for each tooltip it must
 * run after renderBackground.
 */
package meltanex;

import com.mojang.blaze3d.systems.RenderSystem;

import minecrafttransportsimulator.items.components.AItemBase;
import minecrafttransportsimulator.items.components.AItemPack;
import minecrafttransportsimulator.jsondefs.AJSONItem;
import minecrafttransportsimulator.rendering.TooltipTextureMetadata;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.RenderTooltipEvent;

/**
 * Replaces tooltip backgrounds and borders of pack items with textures defined in their JSON.
 */
public class TooltipRenderHandler {
    /**
     * Shared between the color event and the two static draw calls. A null value means nothing
     * extra is drawn.
     */
    private static TooltipTextures pendingTextures;

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onTooltipColor(RenderTooltipEvent.Color event) {
        TooltipTextures textures = getTextures(event.getItemStack());
        // This is stored even when null, so a plain tooltip clears textures left over from an
        // earlier pack item.
        pendingTextures = textures;
        if (textures == null) {
            return;
        }
        if (textures.background != null) {
            // A zero alpha hides the vanilla fill, so only the texture shows.
            event.setBackground(0x00000000);
        }
        if (textures.border != null) {
            event.setBorderStart(0x00000000);
            event.setBorderEnd(0x00000000);
        }
    }

    public static void renderBackground(GuiGraphics graphics, int x, int y, int width, int height, int z) {
        TooltipTextures textures = pendingTextures;
        if (textures != null && textures.background != null) {
            drawTexture(graphics, textures.background, x, y, width, height, z);
        }
    }

    public static void renderBorder(GuiGraphics graphics, int x, int y, int width, int height, int z) {
        TooltipTextures textures = pendingTextures;
        pendingTextures = null;
        if (textures != null && textures.border != null) {
            drawTexture(graphics, textures.border, x, y, width, height, z);
        }
    }

    private static TooltipTextures getTextures(ItemStack stack) {
        // Only pack items wrapped in a BuilderItem can carry tooltip textures; any other item
        // returns null.
        if (!(stack.getItem() instanceof BuilderItem)) {
            return null;
        }
        AItemBase item = ((BuilderItem) stack.getItem()).getWrappedItem();
        if (!(item instanceof AItemPack)) {
            return null;
        }
        AJSONItem definition = ((AItemPack<?>) item).definition;
        TooltipTextureMetadata background = getTextureMetadata(definition.packID, definition.general.tooltipBackground);
        TooltipTextureMetadata border = getTextureMetadata(definition.packID, definition.general.tooltipBorder);
        // Returns null when neither texture resolves, so such pack items keep the vanilla tooltip.
        return background == null && border == null ? null : new TooltipTextures(background, border);
    }

    private static TooltipTextureMetadata getTextureMetadata(String packID, String path) {
        // The loader opens the metadata file through the client resource manager and returns null
        // when no such resource exists.
        return TooltipTextureMetadata.get(packID, path, metadataLocation -> {
            Resource resource = Minecraft.getInstance().getResourceManager().getResource(ResourceLocation.parse(metadataLocation)).orElse(null);
            return resource != null ? resource.open() : null;
        });
    }

    private static void drawTexture(GuiGraphics graphics, TooltipTextureMetadata texture, int x, int y, int width, int height, int z) {
        ResourceLocation location = ResourceLocation.parse(texture.resourceLocation);
        // Blending lets the texture's alpha take effect, and it is switched off again after
        // drawing.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        graphics.pose().pushPose();
        // Translating by z places the texture at the tooltip's depth, and popPose restores the
        // matrix for later drawing.
        graphics.pose().translate(0.0, 0.0, z);
        // The callback turns corner coordinates into a size; for example, topLeftX 10 and
        // bottomRightX 30 blit a region 20 pixels wide.
        texture.renderTooltip(x, y, width, height, 4, (topLeftX, topLeftY, bottomRightX, bottomRightY, uStart, vStart, uWidth, vHeight, textureWidth, textureHeight) ->
                graphics.blit(location, topLeftX, topLeftY, bottomRightX - topLeftX, bottomRightY - topLeftY, uStart, vStart, uWidth, vHeight, textureWidth, textureHeight));
        graphics.pose().popPose();
        RenderSystem.disableBlend();
    }

    /**
     * Either texture may be null, but getTextures never builds one with both null.
     */
    private static class TooltipTextures {
        private final TooltipTextureMetadata background;
        private final TooltipTextureMetadata border;

        private TooltipTextures(TooltipTextureMetadata background, TooltipTextureMetadata border) {
            this.background = background;
            this.border = border;
        }
    }
}
