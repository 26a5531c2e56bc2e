// Stand-in for Minecraft 1.21.1's Packet: a message that hands itself to the listener of the side receiving it.
package net.minecraft.network.protocol;

public interface Packet<T> {
    void handle(T listener);
}
