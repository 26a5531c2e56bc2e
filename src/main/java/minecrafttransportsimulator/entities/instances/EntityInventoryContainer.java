/*
 * Holds an entity's inventory as a list of item stacks, read from its data when built and written
 * back by save. The list length is the size given at construction. getStack and setStack index
 * into the list directly; stackSize is only stored and reported.
 */
package minecrafttransportsimulator.entities.instances;

import java.util.List;

import minecrafttransportsimulator.entities.components.AEntityA_Base;
import minecrafttransportsimulator.mcinterface.AWrapperWorld;
import minecrafttransportsimulator.mcinterface.IWrapperItemStack;
import minecrafttransportsimulator.mcinterface.IWrapperNBT;
import minecrafttransportsimulator.mcinterface.InterfaceManager;

/**
 * A fixed number of item stacks, each holding at most stackSize items, kept in the entity's data.
 */
public class EntityInventoryContainer extends AEntityA_Base {
    private final List<IWrapperItemStack> stacks;
    private final int stackSize;

    public EntityInventoryContainer(AWrapperWorld world, IWrapperNBT data, int size, int stackSize) {
        super(world, data);
        // Without data, stacks come from empty new data, which gives size empty stacks.
        this.stacks = (data != null ? data : InterfaceManager.coreInterface.getNewNBTWrapper()).getStacks(size);
        this.stackSize = stackSize;
    }

    public int getSize() {
        return stacks.size();
    }

    public int getStackSize() {
        return stackSize;
    }

    public IWrapperItemStack getStack(int index) {
        return stacks.get(index);
    }

    public void setStack(IWrapperItemStack stack, int index) {
        // An index outside 0 to size-1 throws IndexOutOfBoundsException from the list.
        stacks.set(index, stack);
    }

    public boolean isStackValid(IWrapperItemStack stack, int index) {
        // Only the index is checked and any stack is accepted: in an 18-slot pump, index 17 passes
        // and index 18 fails.
        return index < stacks.size();
    }

    @Override
    public IWrapperNBT save(IWrapperNBT data) {
        super.save(data);
        data.setStacks(stacks);
        return data;
    }
}
