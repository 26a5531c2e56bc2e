// Stand-in for Minecraft 1.21.1's ConnectionProtocol: the connection phase a packet belongs to.
package net.minecraft.network;

public enum ConnectionProtocol {
    PLAY
}
