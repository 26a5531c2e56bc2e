/*
 * Runs once when the mod loads. It hands the core its core, client and dynamic lighting
 * interfaces, and registers the inventory menu type, its screen and the network payload on the mod
 * bus. It also subscribes its own static client-tick handler and a tooltip handler on the game
 * bus. From then on, each client tick drives the core's client world.
 */
package meltanex;

import minecrafttransportsimulator.mcinterface.AWrapperWorld;
import minecrafttransportsimulator.mcinterface.InterfaceManager;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The mod's start: hands the game interfaces to the core and registers the interface layer's parts.
 */
@Mod("mts")
public class InterfaceLoader {
    public static final String MODID = "mts";
    /**
     * Deferred register for menu types under the mod's namespace; its entries only take effect
     * once it is registered to the mod bus below.
     */
    private static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(ResourceLocation.fromNamespaceAndPath("minecraft", "menu"), MODID);

    public InterfaceLoader(IEventBus modBus) {
        InterfaceManager.coreInterface = new InterfaceCore();
        InterfaceManager.clientInterface = new InterfaceClient();
        // TYPE is set here, before the screen listener below can run, because that listener reads
        // it through get().
        BuilderInventoryContainerMenu.TYPE = MENUS.register("inventory_container", () -> IMenuTypeExtension.create(BuilderInventoryContainerMenu::new));
        MENUS.register(modBus);
        modBus.addListener(RegisterMenuScreensEvent.class, event -> event.register(BuilderInventoryContainerMenu.TYPE.get(), BuilderInventoryContainerScreen::new));
        modBus.addListener(RegisterPayloadHandlersEvent.class, InterfacePacket::register);
        // Registering the class rather than an instance subscribes only its static handlers, such
        // as onClientTick.
        NeoForge.EVENT_BUS.register(InterfaceLoader.class);
        NeoForge.EVENT_BUS.register(new TooltipRenderHandler());
        InterfaceManager.dynamicLightingInterface = InterfaceDynamicLightingGL.INSTANCE;
    }

    /** The client world's tick: its entities, unless a frozen replay stops them, then Flashback's part. */
    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        if (Minecraft.getInstance().level != null) {
            AWrapperWorld world = WrapperWorld.getWrapperFor(Minecraft.getInstance().level);
            if (!FlashbackCompat.shouldSkipWorldTick(world)) {
                world.tick();
            }
            FlashbackCompat.onClientTickPost(world);
        }
    }
}
