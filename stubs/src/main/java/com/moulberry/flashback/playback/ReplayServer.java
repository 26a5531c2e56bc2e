// Stand-in for Flashback's ReplayServer: the integrated server of a replay; plays a recording to the client's
// connection tick by tick.
package com.moulberry.flashback.playback;

import java.util.List;

import com.moulberry.flashback.record.Recorder;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.Packet;
import net.minecraft.client.server.IntegratedServer;

public class ReplayServer extends IntegratedServer {
    private final Recorder recording;
    private int tick;

    public ReplayServer(Recorder recording) {
        this.recording = recording;
    }

    /** Goes to a tick as Flashback does: the last snapshot at or before it, then the ticks from there up to it. */
    public void goToTick(int target) {
        tick = recording.snapshots.floorKey(target);
        send(recording.snapshots.get(tick));
        while (tick < target) {
            send(recording.ticks.get(tick++));
        }
    }

    /** Plays the next recorded tick; false once the recording has ended. */
    public boolean tickReplay() {
        if (tick >= recording.ticks.size()) {
            return false;
        }
        send(recording.ticks.get(tick++));
        return true;
    }

    @SuppressWarnings("unchecked")
    private static void send(List<Packet<?>> packets) {
        for (Packet<?> packet : packets) {
            ((Packet<Object>) packet).handle(Minecraft.getInstance().getConnection());
        }
    }
}
