package meltanex;

import net.minecraft.world.level.Level;
import net.minecraft.world.entity.Entity;

/**
 * Base of the game entities that carry core entities.
 */
public abstract class ABuilderEntityBase extends Entity {
    /** True once this builder's data came from saved data (a loaded world or a handshake). */
    public boolean loadedFromSavedNBT;

    public ABuilderEntityBase(Level level) {
        super(level);
    }
}
