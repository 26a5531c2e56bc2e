package minecrafttransportsimulator.items.components;

import minecrafttransportsimulator.jsondefs.AJSONItem;

/**
 * An item defined by a pack's JSON definition.
 */
public abstract class AItemPack<JSONDefinition extends AJSONItem> extends AItemBase {
    public final JSONDefinition definition;

    public AItemPack(JSONDefinition definition) {
        this.definition = definition;
    }
}
