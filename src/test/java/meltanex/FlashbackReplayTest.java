/*
 * Records vehicle packets with Flashback's Recorder while a client ticks against an integrated
 * server, then plays them into fresh client levels through a ReplayServer. record drives one car
 * for 30 ticks with its engine started at 15 and leaves another parked. join resets the client
 * level and player, spawn builds a vehicle on a server builder and hands its data to a client
 * builder of the same UUID, and send delivers a packet as if received. The vehicles and items are
 * static; each test joins its own level first.
 */
package meltanex;

import static org.junit.jupiter.api.Assertions.*;

import com.moulberry.flashback.Flashback;
import com.moulberry.flashback.playback.ReplayServer;
import com.moulberry.flashback.record.Recorder;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.IntStream;

import meltanex.stubs.Launcher;

import minecrafttransportsimulator.baseclasses.Point3D;
import minecrafttransportsimulator.entities.components.AEntityA_Base;
import minecrafttransportsimulator.entities.instances.*;
import minecrafttransportsimulator.items.instances.*;
import minecrafttransportsimulator.jsondefs.*;
import minecrafttransportsimulator.mcinterface.AWrapperWorld;
import minecrafttransportsimulator.packets.components.*;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.server.MinecraftServer;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class FlashbackReplayTest {
    static final Minecraft MC = Minecraft.getInstance();
    static ItemVehicle car;
    static ItemPartEngine engine;
    static EntityVehicleF_Physics driving, parked;

    @BeforeAll
    static void start() {
        Launcher.start();
        JSONVehicle carDefinition = new JSONVehicle();
        JSONPart engineDefinition = new JSONPart();
        (car = new ItemVehicle(carDefinition, sub(carDefinition, "car"))).register();
        (engine = new ItemPartEngine(engineDefinition, sub(engineDefinition, "v8"))).register();
    }

    @Test
    void recordsVehiclesWhileFlashbackRecords() {
        Recorder recording = record();
        // The first snapshot holds one handshake per vehicle, driving and parked.
        assertEquals(2, packets(recording.snapshots.get(0), PacketEntityCSHandshakeServer.class));
        // The driving car each tick up to its stop and once more; the parked one twice, then 20 ticks on.
        assertEquals(31 + 3, recording.ticks.stream().mapToInt(tick -> packets(tick, PacketReplayTransform.class)).sum());
        // Engine packets come at tick 0, at 15 when the engine starts, and at 35, 20 ticks later.
        assertEquals(List.of(0, 15, 35), ticksWith(recording, PacketReplayEngines.class));
    }

    @Test
    void replaysRecordingIntoFreshClient() {
        Recorder recording = record();
        ReplayServer server = new ReplayServer(recording);
        join(server);
        // At tick 0 the driving car is back at the origin it was spawned at.
        server.goToTick(0);
        EntityVehicleF_Physics replayed = (EntityVehicleF_Physics) world().getEntity(driving.uniqueUUID);
        assertEquals(0, new Point3D().distanceTo(replayed.position));
        while (server.tickReplay()) {
            tick();
        }
        assertEquals(0, driving.position.distanceTo(replayed.position));
        assertEquals(0, driving.orientation.angles.distanceTo(replayed.orientation.angles));
        assertEquals(0, parked.position.distanceTo(((EntityVehicleF_Physics) world().getEntity(parked.uniqueUUID)).position));
        assertEquals(800, ((PartEngine) replayed.allParts.get(0)).rpm);
        // Its builder moved 0.5 a tick for the 30 ticks before the stop, reaching x 15.
        assertEquals(15, MC.level.getEntity(FlashbackCompat.BUILDERS_ID.get(driving.uniqueUUID)).getX());
        for (var entity : MC.level.entitiesForRendering()) {
            // Every render forwarder left in the level must be a local one.
            assertTrue(!(entity instanceof BuilderEntityRenderForwarder forwarder) || FlashbackCompat.isLocalRenderForwarder(forwarder) && Math.abs(entity.getX() - 11.5) < 1e-9);
        }

        // From a point after the snapshot.
        server = new ReplayServer(recording);
        join(server);
        // Twenty ticks at 0.5 give x 10, and the engine, started at 15, is running.
        server.goToTick(20);
        replayed = (EntityVehicleF_Physics) world().getEntity(driving.uniqueUUID);
        assertEquals(10, replayed.position.x);
        assertTrue(((PartEngine) replayed.allParts.get(0)).running);
    }

    @Test
    void loggingOutClearsReplayState() {
        join(new ReplayServer(null));
        // A transform for a vehicle fills TRANSFORMS; logging out must empty it along with both
        // builder maps.
        send(new PacketReplayTransform(spawn(0, false).uniqueUUID, new Point3D(), new Point3D(), 0, new Point3D()));
        assertFalse(FlashbackCompat.TRANSFORMS.isEmpty());
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        assertTrue(FlashbackCompat.BUILDERS_UUID.isEmpty() && FlashbackCompat.BUILDERS_ID.isEmpty() && FlashbackCompat.TRANSFORMS.isEmpty());
    }

    @Test
    void keepaliveEvery20Ticks() {
        join(new IntegratedServer());
        PartEngine parkedEngine = (PartEngine) spawn(5, true).allParts.get(0);
        Recorder recording = new Recorder();
        Flashback.RECORDER = recording;
        for (int t = 0; t < 45; ++t) {
            // The engine is off for ticks 0 to 4 and on from 5, so engine packets come at 0, 5 and
            // 25, and the parked vehicle's transforms at 0, 1, then every 20 ticks.
            parkedEngine.running = t >= 5;
            tick();
        }
        Flashback.RECORDER = null;
        assertEquals(List.of(0, 1, 21, 41), ticksWith(recording, PacketReplayTransform.class));
        assertEquals(List.of(0, 5, 25), ticksWith(recording, PacketReplayEngines.class));
    }

    @Test
    void payloadCodecBothWays() {
        join(new ReplayServer(null));
        EntityVehicleF_Physics vehicle = spawn(0, false);
        PacketReplayTransform transform = new PacketReplayTransform(vehicle.uniqueUUID, new Point3D(1, 2, 3), new Point3D(0, 90, 0), 4, new Point3D(0.5, 0, 0));
        for (APacketBase packet : List.of(transform, handshake(serverBuilder(3, true)), new PacketReplayEngines(List.of(vehicle.uniqueUUID), List.of(true), List.of(800F)))) {
            ByteBuf bytes = encode(packet);
            // Decoding through the payload codec and encoding again must give the same bytes for
            // each packet kind.
            assertEquals(bytes, encode(InterfacePacket.WrapperPayload.CODEC.decode(bytes.copy()).packet));
        }
        // Without motion, the vehicle keeps its own.
        ByteBuf bytes = Unpooled.buffer();
        transform.writeToBuffer(bytes);
        vehicle.motion.set(1, 1, 1);
        // Dropping the trailing 24 bytes, three doubles' worth, leaves out motion: position is
        // applied and the motion set just before stays.
        new PacketReplayTransform(bytes.copy(0, bytes.readableBytes() - 24)).handle(world());
        assertEquals(0, new Point3D(1, 2, 3).distanceTo(vehicle.position));
        assertEquals(0, new Point3D(1, 1, 1).distanceTo(vehicle.motion));
        new PacketReplayTransform(bytes).handle(world());
        assertEquals(0, new Point3D(0.5, 0, 0).distanceTo(vehicle.motion));
    }

    @Test
    void queuedPacketsWaitForNewerData() {
        join(new ReplayServer(null));
        BuilderEntityExisting server = serverBuilder(0, true);
        EntityVehicleF_Physics vehicle = (EntityVehicleF_Physics) server.entity;
        APart part = vehicle.allParts.get(0);
        // The mark sent before the handshake never applies; the later mark and the transform wait
        // until a client builder with that UUID exists and a tick runs, then apply in order.
        send(new Mark(vehicle));
        send(handshake(server));
        send(new Mark(part));
        send(new PacketReplayTransform(vehicle.uniqueUUID, new Point3D(7, 0, 0), new Point3D(), 0, new Point3D()));
        send(new Mark(vehicle));
        assertEquals(List.of(), Mark.APPLIED);
        // The client builder is made only after every packet has been sent.
        BuilderEntityExisting client = clientBuilder(server);
        tick();
        assertEquals(List.of(part.uniqueUUID, vehicle.uniqueUUID), Mark.APPLIED);
        assertEquals(0, new Point3D(7, 0, 0).distanceTo(client.entity.position));
    }

    @Test
    void freezeEdge() {
        join(new ReplayServer(null));
        EntityVehicleF_Physics vehicle = spawn(0, false);
        vehicle.motion.set(1, 0, 0);
        tick();
        // The first frozen tick copies position 1 into prevPosition over the -5 set; the next
        // frozen tick leaves prevPosition alone, and once unfrozen the motion carries the car on
        // to x 2.
        MC.level.tickRateManager().setFrozen(true);
        vehicle.prevPosition.set(-5, 0, 0);
        tick();
        assertEquals(0, new Point3D(1, 0, 0).distanceTo(vehicle.prevPosition));
        vehicle.prevPosition.set(-5, 0, 0);
        tick();
        assertEquals(-5, vehicle.prevPosition.x);
        MC.level.tickRateManager().setFrozen(false);
        tick();
        assertEquals(2, vehicle.position.x);
    }

    @Test
    void replayServerByExactClass() {
        assertTrue(FlashbackServerCompat.isReplayServer(new ReplayServer(null)));
        // Only the exact ReplayServer class counts; a subclass or a plain server does not.
        assertFalse(FlashbackServerCompat.isReplayServer(new ReplayServer(null) {
        }));
        assertFalse(FlashbackServerCompat.isReplayServer(new MinecraftServer()));
    }

    /** A car driving 30 ticks from 0, its engine started at tick 15, and a car parked at 10. */
    static Recorder record() {
        join(new IntegratedServer());
        driving = spawn(0, true);
        parked = spawn(10, false);
        driving.orientation.angles.set(0, 90, 0);
        Recorder recording = new Recorder();
        Flashback.RECORDER = recording;
        driving.motion.set(0.5, 0, 0);
        PartEngine v8 = (PartEngine) driving.allParts.get(0);
        // Motion is set before tick 0 and cleared at tick 30, so the car moves in ticks 0 to 29;
        // 40 ticks leave room for the 20-tick repeats after tick 15.
        for (int t = 0; t < 40; ++t) {
            if (t == 15) {
                v8.running = true;
                v8.rpm = 800;
            }
            if (t == 30) {
                driving.motion.set(0, 0, 0);
            }
            tick();
        }
        Flashback.RECORDER = null;
        tick();
        return recording;
    }

    /** Logs out, then joins a fresh client level of this server, looking along +x from x=10. */
    static void join(IntegratedServer server) {
        // Logging out first clears the replay maps left by an earlier test.
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        MC.level = new ClientLevel();
        MC.cameraEntity = MC.player = new LocalPlayer(MC.level, "Dev");
        // At x 10 facing yaw -90, which in Minecraft faces +x.
        MC.player.setPos(10, 0, 0);
        MC.player.setYRot(-90);
        MC.level.addEntity(MC.player);
        MC.singleplayerServer = server;
    }

    static BuilderEntityExisting serverBuilder(double x, boolean withEngine) {
        // The vehicle lives in the server's overworld; its engine, when asked for, is its first
        // part.
        BuilderEntityExisting builder = new BuilderEntityExisting(MC.singleplayerServer.overworld());
        EntityVehicleF_Physics vehicle = car.createEntity(WrapperWorld.getWrapperFor(builder.level()), null, null);
        vehicle.position.set(x, 0, 0);
        if (withEngine) {
            engine.createEntity(vehicle.world, vehicle, null);
        }
        builder.entity = vehicle;
        return builder;
    }

    /** A vehicle on the client, its data sent by the server. */
    static EntityVehicleF_Physics spawn(double x, boolean withEngine) {
        BuilderEntityExisting server = serverBuilder(x, withEngine), client = clientBuilder(server);
        send(handshake(server));
        return (EntityVehicleF_Physics) client.entity;
    }

    static BuilderEntityExisting clientBuilder(BuilderEntityExisting server) {
        BuilderEntityExisting client = new BuilderEntityExisting(MC.level);
        // Sharing the server builder's UUID lets the handshake and later packets find this
        // builder.
        client.setUUID(server.getUUID());
        MC.level.addEntity(client);
        return client;
    }

    static PacketEntityCSHandshakeServer handshake(BuilderEntityExisting builder) {
        return new PacketEntityCSHandshakeServer(builder, new WrapperNBT(builder.saveWithoutId(new CompoundTag())));
    }

    static void send(APacketBase packet) {
        // Handled through the client connection, as if received from the server.
        FlashbackCompat.wrapPacket(packet).handle(MC.getConnection());
    }

    static void tick() {
        MC.tick();
        if (Flashback.RECORDER != null) {
            // Ending the recorder's tick after each client tick gives recording.ticks one entry
            // per tick, which ticksWith indexes.
            Flashback.RECORDER.endTick();
        }
    }

    static AWrapperWorld world() {
        return WrapperWorld.getWrapperFor(MC.level);
    }

    static ByteBuf encode(APacketBase packet) {
        ByteBuf buf = Unpooled.buffer();
        InterfacePacket.WrapperPayload.CODEC.encode(buf, new InterfacePacket.WrapperPayload(packet));
        return buf;
    }

    static int packets(List<Packet<?>> packets, Class<?> type) {
        // Counts the custom payload packets whose wrapped packet is of the given type.
        return (int) packets.stream().filter(p -> p instanceof ClientboundCustomPayloadPacket custom
                && type.isInstance(((InterfacePacket.WrapperPayload) custom.payload()).packet)).count();
    }

    static List<Integer> ticksWith(Recorder recording, Class<?> type) {
        // The indexes of the recorded ticks holding at least one such packet.
        return IntStream.range(0, recording.ticks.size()).filter(t -> packets(recording.ticks.get(t), type) > 0).boxed().toList();
    }

    static JSONSubDefinition sub(AJSONItem definition, String systemName) {
        // The definition gets pack test and the given system name; the returned sub-definition
        // only has subName _red.
        definition.packID = "test";
        definition.systemName = systemName;
        JSONSubDefinition sub = new JSONSubDefinition();
        sub.subName = "_red";
        return sub;
    }

    /** Notes the entities it is applied to. */
    public static class Mark extends APacketEntity<AEntityA_Base> {
        /**
         * Each entity a Mark packet reaches has its uniqueUUID added here in arrival order, which
         * queuedPacketsWaitForNewerData checks.
         */
        static final List<UUID> APPLIED = new ArrayList<>();

        public Mark(AEntityA_Base entity) {
            super(entity);
        }

        public Mark(ByteBuf buf) {
            super(buf);
        }

        @Override
        protected void handle(AWrapperWorld world, AEntityA_Base entity) {
            APPLIED.add(entity.uniqueUUID);
        }
    }
}
