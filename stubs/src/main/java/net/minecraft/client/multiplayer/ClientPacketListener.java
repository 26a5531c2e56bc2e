// Stand-in for Minecraft 1.21.1's ClientPacketListener: keeps the commands the client sends.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

public class ClientPacketListener {
    public final List<String> sentCommands = new ArrayList<>();

    public void sendCommand(String command) {
        sentCommands.add(command);
    }
}
