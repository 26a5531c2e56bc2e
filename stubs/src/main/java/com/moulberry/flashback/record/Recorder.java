// Stand-in for Flashback's Recorder: keeps the packets the client hands it per recorded tick, and snapshots.
package com.moulberry.flashback.record;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.network.ConnectionProtocol;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class Recorder {
    /** Per recorded tick, the packets written in it; the last tick is still open. */
    public final List<List<Packet<?>>> ticks = new ArrayList<>(List.of(new ArrayList<>()));
    /** By the tick they open, the snapshots: enough to rebuild the client world there. */
    public final TreeMap<Integer, List<Packet<?>>> snapshots = new TreeMap<>();

    /** A recording opens with a snapshot. */
    public Recorder() {
        writeSnapshot();
    }

    public void writePacketAsync(Packet<?> packet, ConnectionProtocol protocol) {
        ticks.get(ticks.size() - 1).add(packet);
    }

    /** Flashback closes the recorded tick at the end of each client tick. */
    public void endTick() {
        ticks.add(new ArrayList<>());
    }

    /** The client level's entities but the player, then what writeCustomSnapshot adds. */
    public void writeSnapshot() {
        List<Packet<?>> snapshot = new ArrayList<>();
        for (Entity entity : Minecraft.getInstance().level.entitiesForRendering()) {
            if (!(entity instanceof Player)) {
                snapshot.add(new ClientboundAddEntityPacket(entity));
            }
        }
        writeCustomSnapshot(snapshot::add);
        snapshots.put(ticks.size() - 1, snapshot);
    }

    public void writeCustomSnapshot(Consumer<Packet<? super ClientGamePacketListener>> consumer) {
    }
}
