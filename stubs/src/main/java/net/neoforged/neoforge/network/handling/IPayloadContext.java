// Stand-in for NeoForge 21.1's IPayloadContext: where a payload was received; on the server, the player who sent it.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    Player player();
}
