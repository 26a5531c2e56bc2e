/*
 * Turns an engine item into engine parts. createEntity builds a PartEngine on the given master,
 * and the part's constructor adds it to the master's parts. Passing this item lets the part name
 * it in its saved data.
 */
package minecrafttransportsimulator.items.instances;

import minecrafttransportsimulator.entities.components.AEntityF_Multipart;
import minecrafttransportsimulator.entities.instances.PartEngine;
import minecrafttransportsimulator.items.components.AItemSubTyped;
import minecrafttransportsimulator.jsondefs.JSONPart;
import minecrafttransportsimulator.jsondefs.JSONSubDefinition;
import minecrafttransportsimulator.mcinterface.AWrapperWorld;
import minecrafttransportsimulator.mcinterface.IWrapperNBT;

public class ItemPartEngine extends AItemSubTyped<JSONPart> {
    public ItemPartEngine(JSONPart definition, JSONSubDefinition subDefinition) {
        super(definition, subDefinition);
    }

    @Override
    public PartEngine createEntity(AWrapperWorld world, AEntityF_Multipart master, IWrapperNBT data) {
        // data is null for a new engine, which then starts not running at 0 rpm.
        return new PartEngine(world, master, this, data);
    }
}
