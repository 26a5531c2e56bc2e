/*
 * Makes a particle in its spawner's world from no saved data, so no pose is loaded, and keeps the
 * spawner for getSpawningEntity.
 */
package minecrafttransportsimulator.entities.instances;

import minecrafttransportsimulator.entities.components.AEntityB_Existing;

/**
 * A particle, spawned by an entity.
 */
public class EntityParticle extends AEntityB_Existing {
    private final AEntityB_Existing spawningEntity;

    public EntityParticle(AEntityB_Existing spawningEntity) {
        super(spawningEntity.world, null);
        this.spawningEntity = spawningEntity;
    }

    public AEntityB_Existing getSpawningEntity() {
        return spawningEntity;
    }
}
