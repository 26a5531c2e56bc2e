// Stand-in for Flashback's editor menu bar: the player list's item among others.
package com.moulberry.flashback.editor.ui.windows;

import imgui.moulberry90.ImGui;

import net.minecraft.client.resources.language.I18n;

public class MainMenuBar {
    public static void render() {
        renderInner();
    }

    public static void renderInner() {
        ImGui.menuItem("Export");
        ImGui.menuItem(I18n.get("flashback.player_list") + "##PlayerList");
        ImGui.menuItem("Keybinds");
    }
}
