package meltanex;

import minecrafttransportsimulator.entities.components.AEntityB_Existing;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

/**
 * The game entity that carries a core entity with a place in the world.
 */
public class BuilderEntityExisting extends ABuilderEntityBase {
    /** The core entity carried; null until its data has arrived. */
    public AEntityB_Existing entity;

    public BuilderEntityExisting(Level level) {
        super(level);
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
    }
}
