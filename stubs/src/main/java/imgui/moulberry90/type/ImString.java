// Stand-in for Flashback's shaded ImGui ImString: the text of an input field.
package imgui.moulberry90.type;

public class ImString {
    private String value = "";

    public String get() {
        return value;
    }

    public void set(String value) {
        this.value = value;
    }
}
