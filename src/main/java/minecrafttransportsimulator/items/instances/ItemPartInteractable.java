/*
 * Wraps a part's JSON definition as a pack item, with no variant and no createEntity.
 */
package minecrafttransportsimulator.items.instances;

import minecrafttransportsimulator.items.components.AItemPack;
import minecrafttransportsimulator.jsondefs.JSONPart;

public class ItemPartInteractable extends AItemPack<JSONPart> {
    public ItemPartInteractable(JSONPart definition) {
        super(definition);
    }
}
