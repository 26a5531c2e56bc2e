/*
 * Wraps a decor's JSON definition as a pack item, adding nothing beyond the definition type.
 */
package minecrafttransportsimulator.items.instances;

import minecrafttransportsimulator.items.components.AItemPack;
import minecrafttransportsimulator.jsondefs.JSONDecor;

public class ItemDecor extends AItemPack<JSONDecor> {
    public ItemDecor(JSONDecor definition) {
        super(definition);
    }
}
