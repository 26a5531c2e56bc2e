/*
 * Turns a vehicle item variant into vehicles. createEntity builds an EntityVehicleF_Physics that
 * takes its definition and variant from this item and writes this item's names into its saved
 * data.
 */
package minecrafttransportsimulator.items.instances;

import minecrafttransportsimulator.entities.components.AEntityF_Multipart;
import minecrafttransportsimulator.entities.instances.EntityVehicleF_Physics;
import minecrafttransportsimulator.items.components.AItemSubTyped;
import minecrafttransportsimulator.jsondefs.JSONSubDefinition;
import minecrafttransportsimulator.jsondefs.JSONVehicle;
import minecrafttransportsimulator.mcinterface.AWrapperWorld;
import minecrafttransportsimulator.mcinterface.IWrapperNBT;

public class ItemVehicle extends AItemSubTyped<JSONVehicle> {
    public ItemVehicle(JSONVehicle definition, JSONSubDefinition subDefinition) {
        super(definition, subDefinition);
    }

    @Override
    public EntityVehicleF_Physics createEntity(AWrapperWorld world, AEntityF_Multipart master, IWrapperNBT data) {
        // A vehicle gets no master; its own parts are rebuilt from data by AEntityF_Multipart.
        return new EntityVehicleF_Physics(world, this, data);
    }
}
