/*
 * Carries the running flag and RPM of a batch of engine parts, keyed by entity UUID, and applies
 * them on a replay client. The three lists are parallel, so index i in each describes the same
 * engine. writeToBuffer sends a count and then a UUID, a boolean and a float for each engine, and
 * the buffer constructor reads them back in that same order.
 */
package meltanex;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import minecrafttransportsimulator.entities.components.AEntityB_Existing;
import minecrafttransportsimulator.entities.instances.PartEngine;
import minecrafttransportsimulator.mcinterface.AWrapperWorld;
import minecrafttransportsimulator.packets.components.APacketBase;

public class PacketReplayEngines extends APacketBase {
    private final List<UUID> uuids;
    private final List<Boolean> running;
    private final List<Float> rpms;

    /**
     * The running and rpms lists must hold at least as many entries as uuids, because
     * writeToBuffer indexes them by position in uuids.
     */
    public PacketReplayEngines(List<UUID> uuids, List<Boolean> running, List<Float> rpms) {
        super(null);
        this.uuids = uuids;
        this.running = running;
        this.rpms = rpms;
    }

    public PacketReplayEngines(ByteBuf buf) {
        super(buf);
        int size = buf.readInt();
        this.uuids = new ArrayList<>(size);
        this.running = new ArrayList<>(size);
        this.rpms = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            uuids.add(readUUIDFromBuffer(buf));
            running.add(buf.readBoolean());
            rpms.add(buf.readFloat());
        }
    }

    @Override
    public void writeToBuffer(ByteBuf buf) {
        super.writeToBuffer(buf);
        buf.writeInt(uuids.size());
        for (int i = 0; i < uuids.size(); i++) {
            writeUUIDToBuffer(uuids.get(i), buf);
            buf.writeBoolean(running.get(i));
            buf.writeFloat(rpms.get(i));
        }
    }

    @Override
    public void handle(AWrapperWorld world) {
        if (!world.isClient()) {
            return;
        }
        if (!FlashbackCompat.isReplayClient()) {
            return;
        }
        for (int i = 0; i < uuids.size(); i++) {
            // Results that are not PartEngine, including a null lookup, fail the instanceof check
            // and are skipped.
            AEntityB_Existing entity = (AEntityB_Existing) world.getEntity(uuids.get(i));
            if (entity instanceof PartEngine) {
                ((PartEngine) entity).setReplayState(running.get(i), rpms.get(i));
            }
        }
    }
}
