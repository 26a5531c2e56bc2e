/*
 * Gives the core typed reads and writes on a game compound tag, each one a direct call on the
 * wrapped tag. Nested data, points and item stacks are stored as child compounds: a point as x, y
 * and z doubles, and item stacks under the keys stack0, stack1 and so on. Missing keys read as the
 * tag's defaults, except UUIDs and child data, which read as null.
 */
package meltanex;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import minecrafttransportsimulator.baseclasses.Point3D;
import minecrafttransportsimulator.mcinterface.IWrapperItemStack;
import minecrafttransportsimulator.mcinterface.IWrapperNBT;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

/**
 * IWrapperNBT over the game's CompoundTag.
 */
public class WrapperNBT implements IWrapperNBT {
    public final CompoundTag tag;

    public WrapperNBT(CompoundTag tag) {
        this.tag = tag;
    }

    @Override
    public String getString(String name) {
        return tag.getString(name);
    }

    @Override
    public void setString(String name, String value) {
        tag.putString(name, value);
    }

    @Override
    public int getInteger(String name) {
        return tag.getInt(name);
    }

    @Override
    public void setInteger(String name, int value) {
        tag.putInt(name, value);
    }

    @Override
    public double getDouble(String name) {
        return tag.getDouble(name);
    }

    @Override
    public void setDouble(String name, double value) {
        tag.putDouble(name, value);
    }

    @Override
    public boolean getBoolean(String name) {
        return tag.getBoolean(name);
    }

    @Override
    public void setBoolean(String name, boolean value) {
        tag.putBoolean(name, value);
    }

    @Override
    public UUID getUUID(String name) {
        // The key is checked first, so a missing UUID reads as null instead of going to getUUID.
        return tag.contains(name) ? tag.getUUID(name) : null;
    }

    @Override
    public void setUUID(String name, UUID value) {
        tag.putUUID(name, value);
    }

    @Override
    public Point3D getPoint3d(String name) {
        // A missing point reads as an empty compound, so it comes back as 0, 0, 0.
        CompoundTag point = tag.getCompound(name);
        return new Point3D(point.getDouble("x"), point.getDouble("y"), point.getDouble("z"));
    }

    @Override
    public void setPoint3d(String name, Point3D value) {
        CompoundTag point = new CompoundTag();
        point.putDouble("x", value.x);
        point.putDouble("y", value.y);
        point.putDouble("z", value.z);
        tag.put(name, point);
    }

    @Override
    public IWrapperNBT getData(String name) {
        return tag.contains(name) ? new WrapperNBT(tag.getCompound(name)) : null;
    }

    @Override
    public void setData(String name, IWrapperNBT value) {
        // Only WrapperNBT values are accepted; the cast fails on any other IWrapperNBT.
        tag.put(name, ((WrapperNBT) value).tag);
    }

    @Override
    public boolean hasKey(String name) {
        return tag.contains(name);
    }

    @Override
    public List<IWrapperItemStack> getStacks(int count) {
        List<IWrapperItemStack> stacks = new ArrayList<>();
        // Reads exactly count slots, stack0 up to stack(count - 1), whatever number of stacks was
        // saved.
        for (int index = 0; index < count; ++index) {
            stacks.add(new WrapperItemStack(ItemStack.parseOptional(tag.getCompound("stack" + index))));
        }
        return stacks;
    }

    @Override
    public void setStacks(List<IWrapperItemStack> stacks) {
        // Only keys for indices in the list are written; any other stack keys already in the tag
        // are not touched.
        for (int index = 0; index < stacks.size(); ++index) {
            tag.put("stack" + index, ((WrapperItemStack) stacks.get(index)).stack.saveOptional());
        }
    }
}
