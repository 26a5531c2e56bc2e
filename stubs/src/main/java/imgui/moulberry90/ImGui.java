// Stand-in for Flashback's shaded ImGui: records what a frame draws and answers the presses a run queues.
package imgui.moulberry90;

import java.util.ArrayList;
import java.util.List;

import imgui.moulberry90.type.ImBoolean;
import imgui.moulberry90.type.ImString;

public class ImGui {
    /** Texts and labels drawn this frame, without their "##" id suffixes. */
    public static final List<String> drawn = new ArrayList<>();
    /** Widgets to press, by id path: "Window/row/label"; a window's close button is "Window/#CLOSE". */
    private static final List<String> pressed = new ArrayList<>();
    private static String typed;
    private static final List<String> ids = new ArrayList<>();

    public static void press(String idPath) {
        pressed.add(idPath);
    }

    /** Text typed into the next input field drawn. */
    public static void type(String text) {
        typed = text;
    }

    public static void newFrame() {
        drawn.clear();
        ids.clear();
    }

    private static boolean widget(String label) {
        String shown = label.split("##")[0];
        drawn.add(shown);
        return pressed.remove(String.join("/", ids) + (ids.isEmpty() ? "" : "/") + shown);
    }

    public static void setNextWindowSizeConstraints(float minX, float minY, float maxX, float maxY) {
    }

    public static void pushID(int id) {
        ids.add(String.valueOf(id));
    }

    public static void popID() {
        ids.remove(ids.size() - 1);
    }

    public static void separator() {
    }

    public static void sameLine() {
    }

    public static void text(String text) {
        drawn.add(text);
    }

    public static boolean button(String label) {
        return widget(label);
    }

    public static boolean checkbox(String label, boolean active) {
        return widget(label);
    }

    public static boolean menuItem(String label) {
        return widget(label);
    }

    public static boolean inputTextWithHint(String label, String hint, ImString text) {
        drawn.add(hint);
        if (typed == null) {
            return false;
        }
        text.set(typed);
        typed = null;
        return true;
    }

    public static boolean begin(String title, ImBoolean open) {
        String shown = title.split("##")[0];
        drawn.add(shown);
        ids.add(shown);
        if (pressed.remove(String.join("/", ids) + "/#CLOSE")) {
            open.set(false);
        }
        return true;
    }

    public static void end() {
        ids.remove(ids.size() - 1);
    }
}
