// Stand-in for Flashback's shaded ImGui ImBoolean: a boolean ImGui writes back to.
package imgui.moulberry90.type;

public class ImBoolean {
    private boolean value;

    public ImBoolean(boolean value) {
        this.value = value;
    }

    public boolean get() {
        return value;
    }

    public void set(boolean value) {
        this.value = value;
    }
}
