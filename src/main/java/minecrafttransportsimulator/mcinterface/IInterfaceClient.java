package minecrafttransportsimulator.mcinterface;

/**
 * Client services of the game interface.
 */
public interface IInterfaceClient {
    AWrapperWorld getClientWorld();
}
