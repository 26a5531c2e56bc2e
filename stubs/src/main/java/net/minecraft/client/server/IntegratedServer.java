// Stand-in for Minecraft 1.21.1's IntegratedServer: the server a single-player client runs in itself.
package net.minecraft.client.server;

import net.minecraft.server.MinecraftServer;

public class IntegratedServer extends MinecraftServer {
}
