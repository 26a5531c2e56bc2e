package meltanex;

import minecrafttransportsimulator.entities.components.AEntityB_Existing;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

/**
 * The game entity that players ride when they sit in a seat part; linked to that part.
 */
public class BuilderEntityLinkedSeat extends ABuilderEntityBase {
    /** The seat part this entity is linked to. */
    public AEntityB_Existing entity;

    public BuilderEntityLinkedSeat(Level level) {
        super(level);
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
    }
}
