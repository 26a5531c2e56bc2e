package minecrafttransportsimulator.mcinterface;

/**
 * An item stack of the game.
 */
public interface IWrapperItemStack {
    void setData(IWrapperNBT data);
}
