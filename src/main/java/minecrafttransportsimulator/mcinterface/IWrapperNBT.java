package minecrafttransportsimulator.mcinterface;

import java.util.List;
import java.util.UUID;

import minecrafttransportsimulator.baseclasses.Point3D;

/**
 * Saved data of an entity or item: named values and nested data.
 */
public interface IWrapperNBT {
    String getString(String name);

    void setString(String name, String value);

    int getInteger(String name);

    void setInteger(String name, int value);

    double getDouble(String name);

    void setDouble(String name, double value);

    boolean getBoolean(String name);

    void setBoolean(String name, boolean value);

    UUID getUUID(String name);

    void setUUID(String name, UUID value);

    Point3D getPoint3d(String name);

    void setPoint3d(String name, Point3D value);

    /** Null when there is no data of that name. */
    IWrapperNBT getData(String name);

    void setData(String name, IWrapperNBT value);

    boolean hasKey(String name);

    /** The first count stacks of this data; empty ones where none are saved. */
    List<IWrapperItemStack> getStacks(int count);

    void setStacks(List<IWrapperItemStack> stacks);
}
