// Stand-in for NeoForge's loader and the game's start: constructs the @Mod class, posts registration, starts client and integrated server.
package meltanex.stubs;

import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

public class Launcher {
    /** What start() set going, one line each; main prints it. */
    public static final List<String> STARTED = new ArrayList<>();
    private static IEventBus modBus;

    public static void main(String[] args) {
        start();
        STARTED.forEach(System.out::println);
    }

    /** Starts the mod once, as NeoForge and the game do; later calls return the same mod bus. */
    public static synchronized IEventBus start() {
        if (modBus != null) {
            return modBus;
        }
        try {
            IEventBus bus = BusBuilder.builder().build();
            List<String> mods = new ArrayList<>();
            List<String> subscribers = new ArrayList<>();
            scan(mods, subscribers);
            for (String name : mods) {
                Class<?> mod = Class.forName(name);
                // Only a constructor taking exactly the mod bus is found here; NeoForge also
                // accepts constructors that take a ModContainer or Dist in any mix, or no
                // arguments.
                mod.getConstructor(IEventBus.class).newInstance(bus);
                STARTED.add("mod " + mod.getAnnotation(Mod.class).value() + ": constructed " + name + " with the mod bus");
            }
            for (String name : subscribers) {
                Class<?> subscriber = Class.forName(name);
                if (Arrays.asList(subscriber.getAnnotation(EventBusSubscriber.class).value()).contains(Dist.CLIENT)) {
                    // The annotation's bus setting is ignored, so every client subscriber goes on
                    // the game bus; NeoForge puts those marked for the mod bus on the mod bus
                    // instead.
                    NeoForge.EVENT_BUS.register(subscriber);
                    STARTED.add("@EventBusSubscriber on the game bus: " + name);
                }
            }
            // The mod-bus registration events, in NeoForge's order.
            RegisterEvent register = new RegisterEvent();
            // NeoForge posts one RegisterEvent per registry; here a single event is posted for all
            // of them.
            post(bus, register);
            register.registered.forEach(entry -> STARTED.add("  registered " + entry));
            post(bus, new net.neoforged.neoforge.client.event.RegisterMenuScreensEvent());
            post(bus, new RegisterPayloadHandlersEvent());

            Minecraft mc = Minecraft.getInstance();
            mc.singleplayerServer = new IntegratedServer();
            mc.level = new ClientLevel();
            mc.player = new LocalPlayer(mc.level, "Dev");
            mc.level.addEntity(mc.player);
            mc.cameraEntity = mc.player;
            mc.connection = new ClientPacketListener();
            mc.gameMode = new MultiPlayerGameMode();
            STARTED.add("integrated server with its overworld; client level with player Dev as camera, connection and game mode");
            modBus = bus;
            return bus;
        } catch (Exception e) {
            throw new IllegalStateException("Mod start failed", e);
        }
    }

    private static void post(IEventBus bus, Event event) {
        bus.post(event);
        STARTED.add("posted on the mod bus: " + event.getClass().getSimpleName());
    }

    // Like NeoForge, reads annotations from the class files of each mod file (a root holding
    // META-INF/neoforge.mods.toml) without loading them: mixin classes must never be loaded.
    private static void scan(List<String> mods, List<String> subscribers) throws Exception {
        Enumeration<URL> tomls = ClassLoader.getSystemResources("META-INF/neoforge.mods.toml");
        while (tomls.hasMoreElements()) {
            URI uri = tomls.nextElement().toURI();
            if (uri.getScheme().equals("jar")) {
                FileSystems.newFileSystem(uri, Map.of());
            }
            try (Stream<Path> files = Files.walk(Path.of(uri).getParent().getParent())) {
                for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                    new ClassReader(Files.readAllBytes(file)).accept(new ClassVisitor(Opcodes.ASM9) {
                        String name;

                        @Override
                        public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
                            this.name = name.replace('/', '.');
                        }

                        @Override
                        public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                            if (descriptor.equals("Lnet/neoforged/fml/common/Mod;")) {
                                mods.add(name);
                            } else if (descriptor.equals("Lnet/neoforged/fml/common/EventBusSubscriber;")) {
                                subscribers.add(name);
                            }
                            return null;
                        }
                    }, ClassReader.SKIP_CODE);
                }
            }
        }
    }
}
