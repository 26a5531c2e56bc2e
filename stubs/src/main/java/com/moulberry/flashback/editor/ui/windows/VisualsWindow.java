// Stand-in for Flashback's visuals window: its world section.
package com.moulberry.flashback.editor.ui.windows;

import imgui.moulberry90.ImGui;

public class VisualsWindow {
    public static void render() {
        ImGui.text("World");
    }
}
