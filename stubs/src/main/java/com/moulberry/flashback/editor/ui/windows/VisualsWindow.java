// Stand-in for Flashback's visuals window: its sections, each opened by a separator with its title.
package com.moulberry.flashback.editor.ui.windows;

import imgui.moulberry90.ImGui;

import net.minecraft.client.resources.language.I18n;

public class VisualsWindow {
    public static void render() {
        ImGui.begin("Visuals", null);
        separatorWithText(I18n.get("flashback.visuals.gui"));
        separatorWithText(I18n.get("flashback.visuals.world"));
        separatorWithText(I18n.get("flashback.visuals.overrides"));
        separatorWithText(I18n.get("flashback.other"));
        ImGui.end();
    }

    private static void separatorWithText(String text) {
        ImGui.separator();
        ImGui.text(text);
    }
}
