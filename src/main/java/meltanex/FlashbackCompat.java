package meltanex;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import minecrafttransportsimulator.baseclasses.BoundingBox;
import minecrafttransportsimulator.baseclasses.BoundingBoxHitResult;
import minecrafttransportsimulator.baseclasses.Point3D;
import minecrafttransportsimulator.entities.components.AEntityB_Existing;
import minecrafttransportsimulator.entities.components.AEntityF_Multipart;
import minecrafttransportsimulator.entities.instances.APart;
import minecrafttransportsimulator.entities.instances.EntityParticle;
import minecrafttransportsimulator.entities.instances.EntityVehicleF_Physics;
import minecrafttransportsimulator.entities.instances.PartEngine;
import minecrafttransportsimulator.mcinterface.AWrapperWorld;
import minecrafttransportsimulator.mcinterface.InterfaceManager;
import minecrafttransportsimulator.packets.components.APacketBase;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.ConnectionProtocol;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ClientCommonPacketListener;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;

/**
 * Client-side helper for Flashback replay recordings.
 * <p>
 * Vehicle transforms and engine state are written into the active recording through
 * Flashback's {@code Recorder.writePacketAsync}, and Flashback's editor hide state is read
 * to hide or ghost vehicles. Everything Flashback-related is reached via reflection so
 * there is no hard dependency on Flashback being installed.
 */
@EventBusSubscriber(modid = "mts", value = Dist.CLIENT)
public class FlashbackCompat {

    /** Vehicle uuid -> builder entity uuid. */
    public static final Map<UUID, UUID> BUILDERS_UUID = new ConcurrentHashMap<>();
    /** Vehicle uuid -> builder entity id. */
    public static final Map<UUID, Integer> BUILDERS_ID = new ConcurrentHashMap<>();
    public static final Map<UUID, CompoundTag> DATA = new ConcurrentHashMap<>();

    /** Vehicle uuid -> [position, orientation angles, optional velocity in x]. */
    public static final Map<UUID, Point3D[]> TRANSFORMS = new ConcurrentHashMap<>();
    /** Vehicles muted during replay. */
    public static final Set<UUID> MUTED = ConcurrentHashMap.newKeySet();
    /** Whether replayed vehicles render at all. */
    public static boolean renderVehicles = true;
    public static boolean ghostPass = false;
    /** Vehicle last selected in the editor. */
    private static UUID selectedVehicle;
    /** Render forwarder kept in front of the replay camera. */
    private static BuilderEntityRenderForwarder localRenderForwarder;
    /** Freeze state from the previous tick; the rising edge re-syncs prev poses once. */
    public static boolean wasFrozen;

    /** Last state we wrote per vehicle (doubles) so we only emit packets on a change. */
    private static final Map<UUID, double[]> LAST_WRITTEN = new HashMap<>();
    /** Last state we wrote per engine (running, rpm) so we only emit packets on a change. */
    private static final Map<UUID, double[]> LAST_ENGINE = new HashMap<>();
    private static long recordTick;
    private static final Point3D authPos = new Point3D();
    private static final Point3D authAngles = new Point3D();

    private static Field recorderField;
    private static Method writePacketMethod;
    private static boolean reflectionFailed;

    public static boolean pickingActive;

    // Cached reflective access to Flashback's export state and its
    // EditorStateManager.getCurrent().hideDuringExport set.
    private static long hiddenStateStamp;
    /** Flashback's ReplayUI.getMouseLookVector(). */
    private static Method lookVectorMethod;
    private static boolean cachedReplayClient;
    private static Set<UUID> cachedHidden;
    private static boolean cachedExporting;

    // Packets for entities not yet present are parked here with a global arrival sequence
    // and applied in order once the entity appears.
    private static long packetSequence;
    private static int queuedTotal;
    private static final Map<UUID, ArrayDeque<QueuedPacket>> QUEUED_PACKETS = new HashMap<>();
    private static final Map<UUID, Long> DATA_SEQUENCE = new HashMap<>();

    /** Stamps the global arrival sequence of fresh entity data for this builder (its uuid). */
    public static void markDataArrived(UUID builderUUID) {
        // queuePacket pre-increments packetSequence, so packets parked after this call get a
        // higher sequence than this baseline and survive in applyQueuedPackets.
        DATA_SEQUENCE.put(builderUUID, packetSequence);
    }

    /** Parks a packet in this entity's queue (target = entity uuid, or a part's). */
    public static void queuePacket(UUID target, APacketBase packet) {
        // Global cap: past 300000 parked packets every queue is dropped at once, and the counter
        // is reset along with them.
        if (queuedTotal > 300000) {
            QUEUED_PACKETS.clear();
            queuedTotal = 0;
        }
        ArrayDeque<QueuedPacket> queue = QUEUED_PACKETS.computeIfAbsent(target, uuid -> new ArrayDeque<>());
        // Pre-increment makes the first sequence 1, so a builder with no data baseline (default 0)
        // keeps all its queued packets.
        queue.addLast(new QueuedPacket(++packetSequence, packet));
        ++queuedTotal;
        // Per-target cap: the oldest packet is dropped, and queuedTotal is decremented to stay
        // equal to the sum of queue sizes.
        if (queue.size() > 20000) {
            queue.removeFirst();
            --queuedTotal;
        }
    }

    /** Applies the queued packets for this entity and its parts in arrival order, skipping
     *  those that predate the last data packet received for this builder. */
    public static void applyQueuedPackets(UUID builderUUID, AEntityB_Existing entity) {
        if (QUEUED_PACKETS.isEmpty()) {
            return;
        }
        long baseline = DATA_SEQUENCE.getOrDefault(builderUUID, 0L);
        List<QueuedPacket> toApply = new ArrayList<>();
        List<UUID> targets = new ArrayList<>();
        // Part packets are parked under the part's own uuid, so each part's queue is collected
        // along with the entity's.
        targets.add(entity.uniqueUUID);
        if (entity instanceof AEntityF_Multipart) {
            for (APart part : ((AEntityF_Multipart) entity).allParts) {
                targets.add(part.uniqueUUID);
            }
        }
        for (UUID target : targets) {
            // Removing the queue means each one is applied at most once; queuedTotal drops by the
            // full size, including packets skipped below the baseline.
            ArrayDeque<QueuedPacket> queue = QUEUED_PACKETS.remove(target);
            if (queue != null) {
                queuedTotal -= queue.size();
                for (QueuedPacket queued : queue) {
                    // Packets queued before the last data arrival for this builder are dropped,
                    // because the data already reflects them.
                    if (queued.sequence > baseline) {
                        toApply.add(queued);
                    }
                }
            }
        }
        // Merges the per-target queues back into global arrival order across the entity and its
        // parts.
        toApply.sort(Comparator.comparingLong(queued -> queued.sequence));
        AWrapperWorld world = InterfaceManager.clientInterface.getClientWorld();
        for (QueuedPacket queued : toApply) {
            try {
                // A failing packet is ignored so the remaining packets still apply.
                queued.packet.handle(world);
            } catch (Exception ignored) {
            }
        }
    }

    public static final class QueuedPacket {
        final long sequence;
        final APacketBase packet;

        QueuedPacket(long sequence, APacketBase packet) {
            this.sequence = sequence;
            this.packet = packet;
        }
    }

    /** True when the integrated server is a Flashback replay server. */
    public static boolean isReplayClient() {
        return FlashbackServerCompat.isReplayServer(Minecraft.getInstance().getSingleplayerServer());
    }

    /** True while the client level's tick rate manager is frozen. */
    public static boolean isFrozen() {
        ClientLevel level = Minecraft.getInstance().level;
        return level != null && level.tickRateManager().isFrozen();
    }

    /**
     * On replay clients, keeps the local render forwarder alive and, on the tick the
     * level freezes, re-syncs prev poses of all vehicles. Returns whether the world tick
     * should be skipped (true while frozen on a replay client).
     */
    public static boolean shouldSkipWorldTick(AWrapperWorld world) {
        // Cached per tick for the other checks in this class.
        cachedReplayClient = isReplayClient();
        if (cachedReplayClient) {
            ensureLocalRenderForwarder();
            boolean frozen = isFrozen();
            // Runs once per freeze. Copying current into prev stops interpolation from drawing
            // leftover motion while frozen.
            if (frozen && !wasFrozen) {
                for (EntityVehicleF_Physics vehicle : world.getEntitiesOfType(EntityVehicleF_Physics.class)) {
                    vehicle.prevPosition.set(vehicle.position);
                    vehicle.prevOrientation.set(vehicle.orientation);
                }
            }
            wasFrozen = frozen;
            return frozen;
        }
        // Cleared off replay clients so the next replay freeze is seen as a rising edge.
        wasFrozen = false;
        return false;
    }

    /** Creates the local render forwarder if needed and places it 1.5 blocks in front of the camera. */
    private static void ensureLocalRenderForwarder() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null) {
            return;
        }
        // Drops a forwarder that was removed or belongs to an old level, so a new one is added to
        // the current level.
        if (localRenderForwarder != null
                && (localRenderForwarder.isRemoved() || localRenderForwarder.level() != mc.level)) {
            localRenderForwarder = null;
        }
        if (localRenderForwarder == null) {
            BuilderEntityRenderForwarder forwarder = new BuilderEntityRenderForwarder(mc.player);
            forwarder.loadedFromSavedNBT = true;
            forwarder.noCulling = true;
            mc.level.addEntity(forwarder);
            localRenderForwarder = forwarder;
        }
        Entity cam = mc.getCameraEntity();
        if (cam != null) {
            Vec3 look = cam.getLookAngle();
            // The forwarder sits 1.5 blocks along the look vector. Looking along +x from x=10
            // places it at x=11.5.
            localRenderForwarder.setPos(cam.getX() + look.x * 1.5, cam.getY() + look.y * 1.5, cam.getZ() + look.z * 1.5);
        }
    }

    public static boolean isLocalRenderForwarder(BuilderEntityRenderForwarder forwarder) {
        return localRenderForwarder == forwarder;
    }

    public static boolean isReplayFrozen() {
        return isReplayClient() && isFrozen();
    }

    /** True while exporting and this vehicle is hidden via Flashback's editor. */
    private static boolean isHiddenForExport(UUID vehicleUUID) {
        refreshHideState();
        UUID entityUUID = BUILDERS_UUID.get(vehicleUUID);
        // Hidden only counts while exporting; outside export a marked vehicle is drawn as a ghost
        // instead.
        return entityUUID != null && cachedExporting && cachedHidden != null && cachedHidden.contains(entityUUID);
    }

    /**
     * Re-reads Flashback's export state and hide-during-export set at most once per 100ms.
     * Reflection failures leave the feature disabled.
     */
    private static void refreshHideState() {
        long now = System.nanoTime();
        // Throttle: 100_000_000 ns is 100 ms, so reflection runs at most ten times a second.
        if (now - hiddenStateStamp < 100_000_000L) {
            return;
        }
        hiddenStateStamp = now;
        // Reset before re-reading so any failure or missing editor state leaves nothing hidden.
        cachedExporting = false;
        cachedHidden = null;
        // This flag is shared with recording, so once a recorder call fails the hide state stays
        // off too.
        if (reflectionFailed) {
            return;
        }
        try {
            Class<?> flashback = Class.forName("com.moulberry.flashback.Flashback");
            cachedExporting = (boolean) flashback.getMethod("isExporting").invoke(null);
            Object editorState = Class.forName("com.moulberry.flashback.state.EditorStateManager")
                    .getMethod("getCurrent").invoke(null);
            if (editorState != null) {
                // Field.get returns the editor's own set, so changes made by markHidden land in
                // Flashback's state.
                cachedHidden = (Set<UUID>) editorState.getClass().getField("hideDuringExport").get(editorState);
            }
        } catch (Throwable t) {
            cachedExporting = false;
            cachedHidden = null;
        }
    }

    /** True if THIS vehicle is marked hidden in Flashback's editor, regardless of export state. */
    private static boolean isMarkedHidden(UUID vehicleUUID) {
        refreshHideState();
        UUID entityUUID = BUILDERS_UUID.get(vehicleUUID);
        return entityUUID != null && cachedHidden != null && cachedHidden.contains(entityUUID);
    }

    /** True if the entity's root vehicle is in Flashback's editor hidden set (exported or not). */
    public static boolean isVehicleMarkedHidden(AEntityB_Existing entity) {
        AEntityB_Existing root = getRootEntity(entity);
        return root instanceof EntityVehicleF_Physics && isMarkedHidden(root.uniqueUUID);
    }

    /** Shows/hides a vehicle in Flashback's editor hidden set and marks the editor state dirty. */
    public static void markHidden(UUID vehicleUUID, boolean hidden) {
        // Refresh first so the edit goes into the current editor's set.
        refreshHideState();
        if (cachedHidden == null) {
            return;
        }
        UUID entityUUID = BUILDERS_UUID.get(vehicleUUID);
        if (hidden) {
            cachedHidden.add(entityUUID);
        } else {
            cachedHidden.remove(entityUUID);
        }
        try {
            Object editorState = Class.forName("com.moulberry.flashback.state.EditorStateManager")
                    .getMethod("getCurrent").invoke(null);
            if (editorState != null) {
                editorState.getClass().getMethod("markDirty").invoke(editorState);
            }
        } catch (Throwable ignored) {
        }
    }

    /** The root entity for a part or particle, else the entity itself. */
    private static AEntityB_Existing getRootEntity(AEntityB_Existing entity) {
        // Bounded to 5 steps so a cycle in master or spawner links cannot loop forever. A particle
        // spawned by an engine on a vehicle resolves in two steps.
        for (int i = 0; i < 5 && entity != null; ++i) {
            if (entity instanceof APart) {
                entity = ((APart) entity).masterEntity;
            } else if (entity instanceof EntityParticle) {
                entity = ((EntityParticle) entity).getSpawningEntity();
            } else {
                return entity;
            }
        }
        return entity;
    }

    /** True if this entity is part of a hidden vehicle that must render as a ghost (non-export). */
    public static boolean isGhost(AEntityB_Existing entity) {
        // cachedReplayClient is the value stored by the last shouldSkipWorldTick call.
        if (!cachedReplayClient || !renderVehicles) {
            return false;
        }
        AEntityB_Existing root = getRootEntity(entity);
        return root instanceof EntityVehicleF_Physics
                && isMarkedHidden(root.uniqueUUID) && !cachedExporting;
    }

    public static boolean isVehicleHidden(AEntityB_Existing entity) {
        AEntityB_Existing root = getRootEntity(entity);
        if (!(root instanceof EntityVehicleF_Physics)) {
            return false;
        }
        // No replay-client check here: with renderVehicles off, vehicles are hidden on any client.
        return !renderVehicles || isHiddenForExport(root.uniqueUUID);
    }

    public static boolean isVehicleMuted(AEntityB_Existing entity) {
        if (!cachedReplayClient) {
            return false;
        }
        AEntityB_Existing root = getRootEntity(entity);
        if (!(root instanceof EntityVehicleF_Physics)) {
            return false;
        }
        // Muted when vehicles are not rendered, when explicitly muted, or when hidden for export.
        return !renderVehicles || MUTED.contains(root.uniqueUUID) || isHiddenForExport(root.uniqueUUID);
    }

    /** True if this entity wraps an MTS vehicle. */
    public static boolean isVehicle(Entity entity) {
        return entity instanceof BuilderEntityExisting
                && ((BuilderEntityExisting) entity).entity instanceof EntityVehicleF_Physics;
    }

    public static void markSelected(Entity entity) {
        if (isVehicle(entity)) {
            selectedVehicle = ((BuilderEntityExisting) entity).entity.uniqueUUID;
        }
    }

    /**
     * Ray-casts Flashback's mouse look vector against the vehicles' collision boxes and
     * returns the nearest vehicle hit closer than Flashback's own result, or null.
     */
    public static HitResult pickVehicle(HitResult flashbackResult) {
        if (!cachedReplayClient || !renderVehicles) {
            return null;
        }
        Vec3 look;
        try {
            // Looked up once and cached; setAccessible is needed because getDeclaredMethod may
            // return a non-public method.
            if (lookVectorMethod == null) {
                lookVectorMethod = Class.forName("com.moulberry.flashback.editor.ui.ReplayUI")
                        .getDeclaredMethod("getMouseLookVector");
                lookVectorMethod.setAccessible(true);
            }
            look = (Vec3) lookVectorMethod.invoke(null);
        } catch (Throwable t) {
            return null;
        }
        if (look == null) {
            return null;
        }
        Minecraft mc = Minecraft.getInstance();
        Entity cam = mc.cameraEntity;
        if (cam == null) {
            return null;
        }
        float distance = 64.0F;
        Vec3 eye = cam.getEyePosition();
        Point3D from = new Point3D(eye.x, eye.y, eye.z);
        Point3D to = new Point3D(eye.x + look.x * distance, eye.y + look.y * distance, eye.z + look.z * distance);
        Entity bestEntity = null;
        Point3D bestPos = null;
        // Vehicles must be strictly closer than Flashback's own hit, capped at 64 blocks. If
        // Flashback hits at 10 blocks and a vehicle at 12, null is returned and Flashback's result
        // stands.
        double bestDist = flashbackResult != null ? Math.min(flashbackResult.getLocation().distanceTo(cam.getEyePosition()), distance) : distance;
        AWrapperWorld world = InterfaceManager.clientInterface.getClientWorld();
        for (EntityVehicleF_Physics vehicle : world.getEntitiesOfType(EntityVehicleF_Physics.class)) {
            Integer id = BUILDERS_ID.get(vehicle.uniqueUUID);
            // Without a builder id there is no vanilla entity to return in the hit result.
            if (id == null || !vehicle.isValid) {
                continue;
            }
            BoundingBoxHitResult vehicleHit = null;
            for (BoundingBox box : vehicle.allCollisionBoxes) {
                BoundingBoxHitResult boxHit = box.getIntersection(from, to);
                // Keeps the nearest box hit for this vehicle.
                if (boxHit != null && (vehicleHit == null || from.isFirstCloserThanSecond(boxHit.position, vehicleHit.position))) {
                    vehicleHit = boxHit;
                }
            }
            if (vehicleHit == null) {
                continue;
            }
            double dist = from.distanceTo(vehicleHit.position);
            Entity entity = mc.level.getEntity(id);
            if (entity != null && dist < bestDist) {
                bestEntity = entity;
                bestPos = vehicleHit.position;
                bestDist = dist;
            }
        }
        if (bestEntity == null) {
            return null;
        }
        return new EntityHitResult(bestEntity, new Vec3(bestPos.x, bestPos.y, bestPos.z));
    }

    /** Wraps an MTS packet in a vanilla custom payload packet. */
    public static Packet<ClientCommonPacketListener> wrapPacket(APacketBase mtsPacket) {
        return new ClientboundCustomPayloadPacket(new InterfacePacket.WrapperPayload(mtsPacket));
    }

    /** Applies the cached {@link #TRANSFORMS} entry for this uuid to the vehicle, if any. */
    public static void applyCachedTransform(UUID uuid, AEntityB_Existing entity) {
        Point3D[] data = TRANSFORMS.get(uuid);
        // The third element is optional and carries velocity in x; without it, velocity is 0.
        if (data != null && entity instanceof EntityVehicleF_Physics) {
            ((EntityVehicleF_Physics) entity).setReplayTransform(data[0], data[1], data.length > 2 ? data[2].x : 0D, null, true);
        }
    }

    /**
     * Writes a handshake packet with the saved data of every loaded builder entity to {@code sink},
     * wrapped as a custom payload.
     */
    public static void writeCustomSnapshot(Consumer<Packet<? super ClientGamePacketListener>> sink) {
        ClientLevel level = Minecraft.getInstance().level;
        if (level == null) {
            return;
        }
        for (Entity entity : level.entitiesForRendering()) {
            // Only builders loaded from saved data and still present are snapshotted. An
            // existing-builder with no entity has nothing to save.
            if (entity instanceof ABuilderEntityBase && ((ABuilderEntityBase) entity).loadedFromSavedNBT && !entity.isRemoved()) {
                if (entity instanceof BuilderEntityExisting && ((BuilderEntityExisting) entity).entity == null) {
                    continue;
                }
                try {
                    WrapperNBT data = new WrapperNBT(new CompoundTag());
                    ((ABuilderEntityBase) entity).saveWithoutId(data.tag);
                    sink.accept(wrapPacket(new PacketEntityCSHandshakeServer((ABuilderEntityBase) entity, data)));
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * On replay clients, syncs builder positions to their vehicles. Then, while Flashback is
     * recording, writes vehicle transform and engine packets into the recording, only on a
     * change or as a keepalive every 20 ticks.
     */
    public static void onClientTickPost(AWrapperWorld world) {
        if (cachedReplayClient && Minecraft.getInstance().level != null) {
            for (Entity entity : Minecraft.getInstance().level.entitiesForRendering()) {
                if (entity instanceof BuilderEntityExisting builder
                        && builder.entity instanceof EntityVehicleF_Physics vehicle) {
                    // Both old-position fields get the vehicle's prev position, so vanilla
                    // interpolation follows the vehicle's prev-to-current motion.
                    builder.xo = builder.xOld = vehicle.prevPosition.x;
                    builder.yo = builder.yOld = vehicle.prevPosition.y;
                    builder.zo = builder.zOld = vehicle.prevPosition.z;
                    builder.setPos(vehicle.position.x, vehicle.position.y, vehicle.position.z);
                }
            }
        }
        Object recorder = getRecorder();
        if (recorder == null) {
            // Forgetting written state means a new recording starts by writing every vehicle and engine.
            if (!LAST_WRITTEN.isEmpty()) {
                LAST_WRITTEN.clear();
            }
            LAST_ENGINE.clear();
            return;
        }
        // recordTick advances only while recording, so keepalive spacing counts recorded ticks.
        ++recordTick;
        for (EntityVehicleF_Physics vehicle : world.getEntitiesOfType(EntityVehicleF_Physics.class)) {
            if (!vehicle.isValid) {
                continue;
            }
            // Shared scratch points are reused for each vehicle; copies go into the packet so it
            // does not alias them.
            authPos.set(vehicle.position);
            authAngles.set(vehicle.orientation.angles);
            double[] lw = LAST_WRITTEN.get(vehicle.uniqueUUID);
            if (lw == null) {
                // A fresh entry has flag 0, so the first tick always writes.
                lw = new double[8];
                LAST_WRITTEN.put(vehicle.uniqueUUID, lw);
            }
            // lw: [0..2] position, [3..5] angles, [6] tick written, [7] 1 if unchanged when written.
            boolean unchanged = Math.abs(lw[0] - authPos.x) < 1.0E-6D && Math.abs(lw[1] - authPos.y) < 1.0E-6D
                    && Math.abs(lw[2] - authPos.z) < 1.0E-6D
                    && Math.abs(lw[3] - authAngles.x) < 1.0E-5D
                    && Math.abs(lw[4] - authAngles.y) < 1.0E-5D
                    && Math.abs(lw[5] - authAngles.z) < 1.0E-5D;
            // Skip only if the pose is unchanged, the last write was also unchanged, and fewer
            // than 20 ticks have passed. For example, if a vehicle stops at tick 100 (written with
            // flag 0), tick 101 is written once more with flag 1, ticks 102 to 120 are skipped,
            // and tick 121 is the keepalive.
            if (unchanged && lw[7] == 1.0D && recordTick - (long) lw[6] < 20) {
                continue;
            }
            lw[0] = authPos.x;
            lw[1] = authPos.y;
            lw[2] = authPos.z;
            lw[3] = authAngles.x;
            lw[4] = authAngles.y;
            lw[5] = authAngles.z;
            lw[6] = recordTick;
            lw[7] = unchanged ? 1 : 0;
            try {
                writePacketMethod.invoke(recorder, wrapPacket(new PacketReplayTransform(vehicle.uniqueUUID,
                                authPos.copy(), authAngles.copy(), vehicle.velocity,
                                vehicle.motion.copy())),
                        ConnectionProtocol.PLAY);
            } catch (Exception e) {
                // Any failed write disables recording, and hide-state reads, for the rest of the
                // session.
                reflectionFailed = true;
                return;
            }
        }
        // Engines: one batch packet with every engine whose state changed or whose keepalive is due.
        List<UUID> uuids = null;
        List<Boolean> running = null;
        List<Float> rpms = null;
        for (PartEngine engine : world.getEntitiesOfType(PartEngine.class)) {
            if (!engine.isValid) {
                continue;
            }
            // rpm is narrowed to float, and the float value is what gets stored and compared.
            float erpm = (float) engine.rpm;
            double[] le = LAST_ENGINE.get(engine.uniqueUUID);
            if (le == null) {
                le = new double[3];
                LAST_ENGINE.put(engine.uniqueUUID, le);
            } else if (le[0] == (engine.running ? 1 : 0) && Math.abs(le[1] - erpm) < 0.5D && recordTick - (long) le[2] < 20) {
                continue;
            }
            le[0] = engine.running ? 1 : 0;
            le[1] = erpm;
            le[2] = recordTick;
            // The lists are created lazily, so no packet is written when no engine is due.
            if (uuids == null) {
                uuids = new ArrayList<>();
                running = new ArrayList<>();
                rpms = new ArrayList<>();
            }
            uuids.add(engine.uniqueUUID);
            running.add(engine.running);
            rpms.add(erpm);
        }
        if (uuids != null) {
            try {
                writePacketMethod.invoke(recorder, wrapPacket(new PacketReplayEngines(uuids, running, rpms)),
                        ConnectionProtocol.PLAY);
            } catch (Exception e) {
                reflectionFailed = true;
            }
        }
    }

    /** Returns Flashback's recorder instance if the API is present, else null (disabling recording). */
    private static Object getRecorder() {
        if (reflectionFailed) {
            return null;
        }
        try {
            // Both lookups are done together, so writePacketMethod is set whenever recorderField
            // is.
            if (recorderField == null) {
                Class<?> flashback = Class.forName("com.moulberry.flashback.Flashback");
                recorderField = flashback.getField("RECORDER");
                Class<?> recorderClass = Class.forName("com.moulberry.flashback.record.Recorder");
                writePacketMethod = recorderClass.getMethod("writePacketAsync", Packet.class, ConnectionProtocol.class);
            }
            // RECORDER is a static field. A null value means not recording, and the caller then
            // clears LAST_WRITTEN and LAST_ENGINE.
            return recorderField.get(null);
        } catch (Throwable t) {
            // Nothing in this class resets this flag.
            reflectionFailed = true;
            return null;
        }
    }

    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        // Per-session maps are keyed by uuids from the old world, so they are cleared on logout.
        BUILDERS_UUID.clear();
        BUILDERS_ID.clear();
        DATA.clear();
        TRANSFORMS.clear();
        MUTED.clear();
        QUEUED_PACKETS.clear();
        DATA_SEQUENCE.clear();
        queuedTotal = 0;
        // The forwarder belonged to the old level.
        localRenderForwarder = null;
        LAST_WRITTEN.clear();
        LAST_ENGINE.clear();
        cachedReplayClient = false;
        wasFrozen = false;
    }
}
