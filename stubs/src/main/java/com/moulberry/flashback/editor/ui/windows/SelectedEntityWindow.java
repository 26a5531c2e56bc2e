// Stand-in for Flashback's panel of the entity selected in the editor.
package com.moulberry.flashback.editor.ui.windows;

import imgui.moulberry90.ImGui;

import net.minecraft.world.entity.Entity;

public class SelectedEntityWindow {
    public static void render(Entity entity) {
        ImGui.text(entity.getDisplayName().getString());
    }
}
