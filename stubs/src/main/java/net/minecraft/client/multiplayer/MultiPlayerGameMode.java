// Stand-in for Minecraft 1.21.1's MultiPlayerGameMode.
package net.minecraft.client.multiplayer;

public class MultiPlayerGameMode {
}
