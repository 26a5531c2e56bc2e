package minecrafttransportsimulator.items.components;

import java.util.HashMap;
import java.util.Map;

import minecrafttransportsimulator.entities.components.AEntityB_Existing;
import minecrafttransportsimulator.entities.components.AEntityF_Multipart;
import minecrafttransportsimulator.jsondefs.AJSONItem;
import minecrafttransportsimulator.jsondefs.JSONSubDefinition;
import minecrafttransportsimulator.mcinterface.AWrapperWorld;
import minecrafttransportsimulator.mcinterface.IWrapperNBT;

/**
 * A pack item: one variant of its definition. Entities name it in their saved data, where registered items are found.
 */
public abstract class AItemSubTyped<JSONDefinition extends AJSONItem> extends AItemPack<JSONDefinition> {
    private static final Map<String, AItemSubTyped<?>> ITEMS = new HashMap<>();
    public final JSONSubDefinition subDefinition;

    public AItemSubTyped(JSONDefinition definition, JSONSubDefinition subDefinition) {
        super(definition);
        this.subDefinition = subDefinition;
    }

    public AItemSubTyped<JSONDefinition> register() {
        ITEMS.put(definition.packID + ":" + definition.systemName + subDefinition.subName, this);
        return this;
    }

    /** The registered item that this saved data names, or null. */
    public static AItemSubTyped<?> getItem(IWrapperNBT data) {
        return ITEMS.get(data.getString("packID") + ":" + data.getString("systemName") + data.getString("subName"));
    }

    /** Names this item in an entity's saved data. */
    public void save(IWrapperNBT data) {
        data.setString("packID", definition.packID);
        data.setString("systemName", definition.systemName);
        data.setString("subName", subDefinition.subName);
    }

    /** Builds the entity this item makes from its saved data (null for a new one); parts get their master. */
    public abstract AEntityB_Existing createEntity(AWrapperWorld world, AEntityF_Multipart master, IWrapperNBT data);
}
