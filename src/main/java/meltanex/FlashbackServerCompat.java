package meltanex;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

/**
 * Detects Flashback's replay server by class name, so no Flashback class is
 * referenced directly.
 */
final class FlashbackServerCompat {

    private static final String REPLAY_SERVER = "com.moulberry.flashback.playback.ReplayServer";

    private FlashbackServerCompat() {
    }

    /** True when {@code server} is Flashback's replay server rather than a normal integrated server. */
    static boolean isReplayServer(MinecraftServer server) {
        // Exact name match: subclasses of the replay server do not count.
        return server != null && server.getClass().getName().equals(REPLAY_SERVER);
    }

    /** True for a server-side level of the replay server; false for client levels and normal servers. */
    static boolean isReplayServerLevel(Level level) {
        // Client levels return false before getServer is ever consulted.
        return !level.isClientSide() && isReplayServer(level.getServer());
    }
}
