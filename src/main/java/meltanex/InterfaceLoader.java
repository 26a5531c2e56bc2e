package meltanex;

import minecrafttransportsimulator.mcinterface.InterfaceManager;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

/**
 * The mod's start: hands the game interfaces to the core and registers the interface layer's parts.
 */
@Mod("mts")
public class InterfaceLoader {
    public static final String MODID = "mts";

    public InterfaceLoader(IEventBus modBus) {
        InterfaceManager.coreInterface = new InterfaceCore();
        InterfaceManager.clientInterface = new InterfaceClient();
    }
}
