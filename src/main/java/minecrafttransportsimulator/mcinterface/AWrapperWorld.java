package minecrafttransportsimulator.mcinterface;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import minecrafttransportsimulator.entities.components.AEntityA_Base;

/**
 * A world of the game and the core entities in it, found by UUID or by type.
 */
public abstract class AWrapperWorld {
    private final Map<UUID, AEntityA_Base> entities = new LinkedHashMap<>();

    public abstract boolean isClient();

    public void addEntity(AEntityA_Base entity) {
        entities.put(entity.uniqueUUID, entity);
    }

    public void removeEntity(AEntityA_Base entity) {
        entities.remove(entity.uniqueUUID, entity);
    }

    /** The entity with this UUID, or null if none is loaded. */
    public AEntityA_Base getEntity(UUID uniqueUUID) {
        return uniqueUUID == null ? null : entities.get(uniqueUUID);
    }

    /** Updates each entity once, over a copy, so updates may add or remove entities. */
    public void tick() {
        for (AEntityA_Base entity : new ArrayList<>(entities.values())) {
            entity.update();
        }
    }

    public <T extends AEntityA_Base> List<T> getEntitiesOfType(Class<T> type) {
        List<T> found = new ArrayList<>();
        for (AEntityA_Base entity : entities.values()) {
            if (type.isInstance(entity)) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }
}
