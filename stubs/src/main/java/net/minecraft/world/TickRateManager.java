// Stand-in for Minecraft 1.21.1's TickRateManager: only the frozen flag.
package net.minecraft.world;

public class TickRateManager {
    private boolean frozen;

    public boolean isFrozen() {
        return frozen;
    }

    public void setFrozen(boolean frozen) {
        this.frozen = frozen;
    }
}
