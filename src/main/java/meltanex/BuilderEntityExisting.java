package meltanex;

import minecrafttransportsimulator.entities.components.AEntityB_Existing;
import minecrafttransportsimulator.entities.instances.EntityVehicleF_Physics;
import minecrafttransportsimulator.items.components.AItemSubTyped;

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
    public void tick() {
        if (level().isClientSide) {
            takeData();
        }
        if (entity != null && !entity.isValid) {
            discard();
        }
        updateBoundingBox();
    }

    /** Rebuilds the core entity from the data a handshake left for this builder, then applies what waited for it. */
    void takeData() {
        CompoundTag data = FlashbackCompat.DATA.remove(getUUID());
        if (data != null) {
            load(data);
            if (entity != null) {
                FlashbackCompat.BUILDERS_UUID.put(entity.uniqueUUID, getUUID());
                FlashbackCompat.BUILDERS_ID.put(entity.uniqueUUID, getId());
                FlashbackCompat.applyCachedTransform(entity.uniqueUUID, entity);
                FlashbackCompat.applyQueuedPackets(getUUID(), entity);
                updateBoundingBox();
            }
        }
    }

    /** A vehicle with collision boxes can be hit; its box is the one around them. */
    @Override
    public boolean isPickable() {
        return entity instanceof EntityVehicleF_Physics vehicle && !vehicle.allCollisionBoxes.isEmpty();
    }

    /** Gives a pickable vehicle's builder the box around its collision boxes, which may have changed. */
    private void updateBoundingBox() {
        if (isPickable()) {
            setBoundingBox(new WrapperAABBCollective(((EntityVehicleF_Physics) entity).allCollisionBoxes));
        }
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        if (entity != null) {
            tag.put("entity", ((WrapperNBT) entity.save(new WrapperNBT(new CompoundTag()))).tag);
        }
    }

    /** Rebuilds the core entity from its data in this builder's world, through the pack item the data names. */
    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        loadedFromSavedNBT = true;
        if (tag.contains("entity")) {
            if (entity != null) {
                entity.remove();
            }
            WrapperNBT data = new WrapperNBT(tag.getCompound("entity"));
            entity = AItemSubTyped.getItem(data).createEntity(WrapperWorld.getWrapperFor(level()), null, data);
        }
    }
}
