package meltanex;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;

/**
 * The entity through which vehicles are drawn, kept near a player's camera so it is never culled.
 */
public class BuilderEntityRenderForwarder extends ABuilderEntityBase {
    public BuilderEntityRenderForwarder(Player player) {
        super(player.level());
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
    }
}
