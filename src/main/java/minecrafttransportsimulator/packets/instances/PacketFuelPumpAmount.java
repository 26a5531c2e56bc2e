/*
 * Sends one offer's amount text for a fuel pump from client to server. The fields are written as
 * the pump's UUID, the offer index, then the text with a length prefix, and the buffer constructor
 * reads them back in that same order. On the server the packet acts only when the UUID names a
 * fuel pump, the player may configure it and the text is a valid amount.
 */
package minecrafttransportsimulator.packets.instances;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import minecrafttransportsimulator.entities.instances.EntityFuelPump;
import minecrafttransportsimulator.guis.instances.FuelPumpMenu;
import minecrafttransportsimulator.mcinterface.AWrapperWorld;
import minecrafttransportsimulator.mcinterface.IWrapperPlayer;
import minecrafttransportsimulator.packets.components.APacketBase;

/**
 * Carries an offer's amount text typed on the client to the pump on the server.
 */
public class PacketFuelPumpAmount extends APacketBase {
    private final UUID pumpUUID;
    private final int offer;
    private final String text;

    public PacketFuelPumpAmount(UUID pumpUUID, int offer, String text) {
        super(null);
        this.pumpUUID = pumpUUID;
        this.offer = offer;
        this.text = text;
    }

    public PacketFuelPumpAmount(ByteBuf buf) {
        super(buf);
        this.pumpUUID = readUUIDFromBuffer(buf);
        this.offer = buf.readInt();
        // The prefix counts UTF-8 bytes, not chars: "1€" is written as length 4, one byte for the
        // digit and three for the euro sign.
        this.text = buf.readCharSequence(buf.readInt(), StandardCharsets.UTF_8).toString();
    }

    @Override
    public void writeToBuffer(ByteBuf buf) {
        super.writeToBuffer(buf);
        writeUUIDToBuffer(pumpUUID, buf);
        buf.writeInt(offer);
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        buf.writeInt(bytes.length);
        buf.writeBytes(bytes);
    }

    @Override
    public void handle(AWrapperWorld world) {
    }

    @Override
    public void handle(AWrapperWorld world, IWrapperPlayer player) {
        if (world.getEntity(pumpUUID) instanceof EntityFuelPump) {
            FuelPumpMenu pump = new FuelPumpMenu(world, pumpUUID);
            if (pump.canConfigure(player) && FuelPumpMenu.isValidAmount(text)) {
                pump.editAmount(offer, text);
            }
        }
    }
}
