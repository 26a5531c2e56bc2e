/*
 * Keeps a multipart entity's parts in allParts and carries them through its saved data as a count
 * and numbered nested data. Loading finds each part's registered item from that part's data and
 * has the item build the part; the part's constructor adds it to allParts. Saving writes the parts
 * in list order, so they reload in the same order.
 */
package minecrafttransportsimulator.entities.components;

import java.util.ArrayList;
import java.util.List;

import minecrafttransportsimulator.entities.instances.APart;
import minecrafttransportsimulator.items.components.AItemSubTyped;
import minecrafttransportsimulator.mcinterface.AWrapperWorld;
import minecrafttransportsimulator.mcinterface.IWrapperNBT;
import minecrafttransportsimulator.mcinterface.InterfaceManager;

/**
 * An entity with parts; the parts are kept in its saved data and rebuilt from it.
 */
public abstract class AEntityF_Multipart extends AEntityB_Existing {
    public final List<APart> allParts = new ArrayList<>();

    public AEntityF_Multipart(AWrapperWorld world, IWrapperNBT data) {
        super(world, data);
        for (int i = 0; data != null && i < data.getInteger("partCount"); ++i) {
            IWrapperNBT partData = data.getData("part_" + i);
            AItemSubTyped.getItem(partData).createEntity(world, this, partData);
        }
    }

    @Override
    public void remove() {
        super.remove();
        // Loops over a copy so allParts can change while the parts are removed.
        for (APart part : new ArrayList<>(allParts)) {
            part.remove();
        }
    }

    @Override
    public IWrapperNBT save(IWrapperNBT data) {
        super.save(data);
        // Three parts, for example, give partCount 3 and keys part_0, part_1 and part_2, which the
        // constructor loop reads back.
        data.setInteger("partCount", allParts.size());
        for (int i = 0; i < allParts.size(); ++i) {
            data.setData("part_" + i, allParts.get(i).save(InterfaceManager.coreInterface.getNewNBTWrapper()));
        }
        return data;
    }
}
