// Stand-in for Flashback's editor windows: the visuals window and the selected entity's panel.
package com.moulberry.flashback.editor.ui.windows;

import net.minecraft.world.entity.Entity;

public class WindowType {
    /** The entity selected in the editor; null when none is. */
    public static Entity selected;

    public static void renderAll() {
        VisualsWindow.render();
        if (selected != null) {
            SelectedEntityWindow.render(selected);
        }
    }
}
