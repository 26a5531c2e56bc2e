package minecrafttransportsimulator.mcinterface;

/**
 * Holds the game interfaces that the mod's start hands to the core.
 */
public class InterfaceManager {
    public static IInterfaceCore coreInterface;
    public static IInterfaceClient clientInterface;
    public static IInterfaceDynamicLightingGL dynamicLightingInterface;
}
