package minecrafttransportsimulator.entities.components;

import java.util.UUID;

import minecrafttransportsimulator.mcinterface.AWrapperWorld;
import minecrafttransportsimulator.mcinterface.IWrapperNBT;

/**
 * Base of every core entity: its world and its UUID, kept in its saved data.
 */
public abstract class AEntityA_Base {
    public final AWrapperWorld world;
    public final UUID uniqueUUID;
    public boolean isValid = true;

    public AEntityA_Base(AWrapperWorld world, IWrapperNBT data) {
        this.world = world;
        UUID savedUUID = data != null ? data.getUUID("uniqueUUID") : null;
        this.uniqueUUID = savedUUID != null ? savedUUID : UUID.randomUUID();
        world.addEntity(this);
    }

    /** Called once a tick by the world's tick. */
    public void update() {
    }

    public void remove() {
        isValid = false;
        world.removeEntity(this);
    }

    public IWrapperNBT save(IWrapperNBT data) {
        data.setUUID("uniqueUUID", uniqueUUID);
        return data;
    }
}
