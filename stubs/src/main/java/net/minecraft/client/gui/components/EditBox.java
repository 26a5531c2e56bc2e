// Stand-in for Minecraft 1.21.1's EditBox: a text field with a filter, a responder and a maximum length; typing appends, backspace deletes.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import java.util.function.Predicate;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.gui.components.events.GuiEventListener;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class EditBox implements GuiEventListener {
    private final int x, y, width, height;
    private String value = "";
    private int maxLength = 32;
    private Predicate<String> filter = text -> true;
    private Consumer<String> responder = text -> { };
    private boolean focused;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setFilter(Predicate<String> filter) {
        this.filter = filter;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String text) {
        if (filter.test(text)) {
            value = text.length() > maxLength ? text.substring(0, maxLength) : text;
            responder.accept(value);
        }
    }

    @Override
    public boolean charTyped(char character, int modifiers) {
        if (focused) {
            // This stub has no cursor, so it always appends at the end and takes any character,
            // whereas Minecraft inserts at the cursor and drops characters not allowed in chat.
            setValue(value + character);
        }
        return focused;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (focused && keyCode == InputConstants.KEY_BACKSPACE && !value.isEmpty()) {
            setValue(value.substring(0, value.length() - 1));
        }
        return focused;
    }

    public boolean canConsumeInput() {
        return focused;
    }

    @Override
    public boolean isMouseOver(double mouseX, double mouseY) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        return isMouseOver(mouseX, mouseY);
    }

    @Override
    public void setFocused(boolean focused) {
        this.focused = focused;
    }
}
