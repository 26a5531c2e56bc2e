// Stand-in for Flashback's editor windows: the visuals window.
package com.moulberry.flashback.editor.ui.windows;

public class WindowType {
    public static void renderAll() {
        VisualsWindow.render();
    }
}
