package minecrafttransportsimulator.entities.instances;

import minecrafttransportsimulator.entities.components.AEntityB_Existing;
import minecrafttransportsimulator.entities.components.AEntityF_Multipart;
import minecrafttransportsimulator.items.components.AItemSubTyped;
import minecrafttransportsimulator.mcinterface.AWrapperWorld;
import minecrafttransportsimulator.mcinterface.IWrapperNBT;

/**
 * A part on a multipart entity; it adds itself to its master's parts.
 */
public abstract class APart extends AEntityB_Existing {
    public final AEntityF_Multipart masterEntity;
    /** The vehicle this part is on, or null if its master is not one. */
    public final EntityVehicleF_Physics vehicleOn;
    private final AItemSubTyped<?> item;

    public APart(AWrapperWorld world, AEntityF_Multipart master, AItemSubTyped<?> item, IWrapperNBT data) {
        super(world, data);
        this.masterEntity = master;
        this.vehicleOn = master instanceof EntityVehicleF_Physics ? (EntityVehicleF_Physics) master : null;
        this.item = item;
        master.allParts.add(this);
    }

    @Override
    public IWrapperNBT save(IWrapperNBT data) {
        super.save(data);
        item.save(data);
        return data;
    }
}
