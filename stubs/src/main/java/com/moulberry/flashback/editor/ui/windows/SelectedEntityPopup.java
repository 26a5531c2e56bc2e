// Stand-in for Flashback's popup of the entity selected in the editor.
package com.moulberry.flashback.editor.ui.windows;

import com.moulberry.flashback.state.EditorState;

import imgui.moulberry90.ImGui;

import net.minecraft.world.entity.Entity;

public class SelectedEntityPopup {
    public static void render(Entity entity, EditorState editorState) {
        ImGui.text(entity.getDisplayName().getString());
    }
}
