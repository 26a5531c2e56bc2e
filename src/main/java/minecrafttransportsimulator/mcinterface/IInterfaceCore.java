package minecrafttransportsimulator.mcinterface;

/**
 * Core services of the game interface.
 */
public interface IInterfaceCore {
    IWrapperNBT getNewNBTWrapper();

    void logError(String message);
}
