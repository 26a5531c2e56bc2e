package minecrafttransportsimulator.mcinterface;

/**
 * An item stack of the game.
 */
public interface IWrapperItemStack {
    boolean isEmpty();

    int getSize();

    void setData(IWrapperNBT data);
}
