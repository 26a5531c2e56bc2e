// Stand-in for Minecraft 1.21.1's KeyboardHandler: keeps the clipboard text.
package net.minecraft.client;

public class KeyboardHandler {
    private String clipboard = "";

    public void setClipboard(String text) {
        clipboard = text;
    }

    public String getClipboard() {
        return clipboard;
    }
}
