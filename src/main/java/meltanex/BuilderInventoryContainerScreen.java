/*
 * Draws the paged inventory menu and turns mouse input into row changes: the arrows, track drags
 * and the wheel all go through changeRow, which clamps the row, applies it to the local menu and
 * sends it to the server as a menu button click. The background, slot frames and scrollbar come
 * from the menu's texture, with slot frames drawn one pixel up and left of the menu's slot
 * positions. With a fuel pump, six amount text fields are added, each with a unit label, and a
 * focused field captures keys so typing doesn't trigger screen shortcuts.
 */
package meltanex;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.systems.RenderSystem;

import minecrafttransportsimulator.guis.instances.FuelPumpMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class BuilderInventoryContainerScreen extends AbstractContainerScreen<BuilderInventoryContainerMenu> {
    /**
     * Size of the background region copied from the texture; the slot frame is read from just
     * right of it.
     */
    private static final int GUI_WIDTH = 194;
    private static final int GUI_HEIGHT = 221;
    /**
     * Scrollbar positions are pixels from the screen's top-left; the thumb's top moves over
     * SCROLLBAR_TRAVEL pixels from SCROLLBAR_TOP, ending at 94, so with its 15-pixel height it
     * stays above the down arrow at 112.
     */
    private static final int SCROLLBAR_X = 174;
    private static final int SCROLLBAR_TOP = 21;
    private static final int SCROLLBAR_TRAVEL = 73;
    private static final int SCROLLBAR_WIDTH = 12;
    private static final int SCROLLBAR_HEIGHT = 15;
    private final ResourceLocation texture;
    private boolean draggingScrollbar;

    public BuilderInventoryContainerScreen(BuilderInventoryContainerMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.imageWidth = GUI_WIDTH;
        this.imageHeight = GUI_HEIGHT;
        texture = ResourceLocation.parse(menu.getTexture());
        //Move the default labels off-screen so they aren't drawn.
        titleLabelX = -10_000;
        inventoryLabelX = -10_000;
    }

    @Override
    protected void init() {
        super.init();
        FuelPumpMenu pump = menu.getFuelPump();
        if (pump != null) {
            for (int offer = 0; offer < 6; ++offer) {
                // Copy of the loop index so the responder lambda can capture it.
                int slot = offer;
                EditBox field = new EditBox(font, leftPos + FuelPumpMenu.amountX(offer), topPos + FuelPumpMenu.offerY(offer), 52, 16, Component.literal("Fuel amount"));
                field.setMaxLength(10);
                field.setFilter(FuelPumpMenu::isValidAmount);
                field.setValue(pump.getAmount(offer));
                // Each edit goes straight to the pump; the filter has already rejected text that
                // isn't a valid amount.
                field.setResponder(text -> pump.editAmount(slot, text));
                addRenderableWidget(field);
            }
        }
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        //Focused text fields take all keys except escape and tab.
        if (getFocused() instanceof EditBox && ((EditBox) getFocused()).canConsumeInput() && keyCode != InputConstants.KEY_ESCAPE && keyCode != InputConstants.KEY_TAB) {
            getFocused().keyPressed(keyCode, scanCode, modifiers);
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        if (menu.getFuelPump() != null) {
            for (int offer = 0; offer < 6; ++offer) {
                // The unit label sits 3 pixels right of the 52-pixel field.
                graphics.drawString(font, menu.getFuelPump().getAmountUnit(), leftPos + FuelPumpMenu.amountX(offer) + 52 + 3, topPos + FuelPumpMenu.offerY(offer) + 4, 0x404040, false);
            }
            graphics.drawString(font, "Payments", leftPos + 8, topPos + 88 - 10, 0x404040, false);
        }
        renderTooltip(graphics, mouseX, mouseY);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        RenderSystem.setShaderColor(1, 1, 1, 1);
        graphics.blit(texture, leftPos, topPos, 0, 0, GUI_WIDTH, GUI_HEIGHT, 256, 256);
        for (int slot = 0; slot < menu.getVisibleSlots(); ++slot) {
            int x = leftPos + 8 + 18 * (slot % BuilderInventoryContainerMenu.COLUMNS);
            int y = topPos + 12 + menu.getInventoryYOffset() + 18 * (slot / BuilderInventoryContainerMenu.COLUMNS);
            // Frames start one pixel up and left of each slot so the 16-pixel item sits inside the
            // 18-pixel frame.
            graphics.blit(texture, x, y, GUI_WIDTH, 0, 18, 18, 256, 256);
        }
        if (menu.getFuelPump() != null) {
            for (int offer = 0; offer < 6; ++offer) {
                int x = leftPos + FuelPumpMenu.offerX(offer) - 1;
                int y = topPos + FuelPumpMenu.offerY(offer) - 1;
                graphics.blit(texture, x, y, GUI_WIDTH, 0, 18, 18, 256, 256);
            }
        }
        if (menu.getMaxRowOffset() > 0) {
            graphics.blit(texture, leftPos + SCROLLBAR_X, topPos + 11, 220, 0, SCROLLBAR_WIDTH, 7, 256, 256);
            graphics.blit(texture, leftPos + SCROLLBAR_X, topPos + 112, 232, 0, SCROLLBAR_WIDTH, 7, 256, 256);
            graphics.blit(texture, leftPos + 173, topPos + 20, 242, 45, 14, 90, 256, 256);
            // E.g. max 3 and row 1 give 21 + 73 * 1 / 3 = 45 with integer division; the last row
            // puts the thumb at 94.
            int thumbY = SCROLLBAR_TOP + SCROLLBAR_TRAVEL * menu.getRowOffset() / menu.getMaxRowOffset();
            graphics.blit(texture, leftPos + SCROLLBAR_X, topPos + thumbY, 244, 15, SCROLLBAR_WIDTH, SCROLLBAR_HEIGHT, 256, 256);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Clicking anywhere off the focused field drops its focus, so keys go back to the screen.
        if (getFocused() instanceof EditBox && !getFocused().isMouseOver(mouseX, mouseY)) {
            ((EditBox) getFocused()).setFocused(false);
            setFocused(null);
        }
        if (button == 0 && menu.getMaxRowOffset() > 0) {
            if (isInside(mouseX, mouseY, SCROLLBAR_X, 11, SCROLLBAR_WIDTH, 7)) {
                changeRow(menu.getRowOffset() - 1);
                return true;
            } else if (isInside(mouseX, mouseY, SCROLLBAR_X, 112, SCROLLBAR_WIDTH, 7)) {
                changeRow(menu.getRowOffset() + 1);
                return true;
            } else if (isInside(mouseX, mouseY, SCROLLBAR_X, SCROLLBAR_TOP, SCROLLBAR_WIDTH, 88)) {
                draggingScrollbar = true;
                updateScrollbar(mouseY);
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (draggingScrollbar && button == 0) {
            updateScrollbar(mouseY);
            return true;
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        if (button == 0 && draggingScrollbar) {
            // Releasing the left button ends a drag wherever the mouse is.
            draggingScrollbar = false;
            return true;
        }
        return super.mouseReleased(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalDelta, double verticalDelta) {
        if (menu.getMaxRowOffset() > 0 && verticalDelta != 0) {
            // Scrolling down, a negative delta, moves one row further into the inventory.
            changeRow(menu.getRowOffset() + (verticalDelta < 0 ? 1 : -1));
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, horizontalDelta, verticalDelta);
    }

    private boolean isInside(double mouseX, double mouseY, int x, int y, int width, int height) {
        return mouseX >= leftPos + x && mouseX < leftPos + x + width && mouseY >= topPos + y && mouseY < topPos + y + height;
    }

    private void updateScrollbar(double mouseY) {
        // Centers the thumb under the cursor: with max 3 and the mouse 65 pixels below the top,
        // (65 - 21 - 7.5) * 3 / 73 = 1.5, which rounds to row 2.
        double thumbCenter = mouseY - topPos - SCROLLBAR_TOP - SCROLLBAR_HEIGHT / 2.0;
        int requestedRow = (int) Math.round(thumbCenter * menu.getMaxRowOffset() / SCROLLBAR_TRAVEL);
        changeRow(requestedRow);
    }

    private void changeRow(int requestedRow) {
        // Out-of-range rows are clamped, and an unchanged row sends nothing.
        int clampedRow = Math.max(0, Math.min(menu.getMaxRowOffset(), requestedRow));
        if (clampedRow != menu.getRowOffset()) {
            // The local menu is updated first so the screen shows the new page at once; the server
            // applies the same row through clickMenuButton.
            menu.setRowOffset(clampedRow);
            //Row changes are sent to the server as menu button clicks.
            minecraft.gameMode.handleInventoryButtonClick(menu.containerId, clampedRow);
        }
    }
}
