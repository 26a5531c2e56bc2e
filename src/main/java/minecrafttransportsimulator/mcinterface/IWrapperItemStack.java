package minecrafttransportsimulator.mcinterface;

/**
 * An item stack of the game.
 */
public interface IWrapperItemStack {
    boolean isEmpty();

    int getSize();

    /** The stack's saved data, or null if it has none. */
    IWrapperNBT getData();

    void setData(IWrapperNBT data);
}
