/*
 * Carries one builder's saved data to the client, keyed by the builder's UUID. The buffer holds
 * the base packet fields, then the UUID, then the tag in the game's binary NBT form, and it is
 * read back in the same order. Handling stores the data for takeData to pick up, and rebuilds at
 * once if a matching builder is already in the client level.
 */
package meltanex;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.UUID;

import minecrafttransportsimulator.mcinterface.AWrapperWorld;
import minecrafttransportsimulator.mcinterface.IWrapperNBT;
import minecrafttransportsimulator.packets.components.APacketBase;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.entity.Entity;

/**
 * A builder's saved data, sent by the server (and by Flashback's snapshots) for the client to rebuild its entity.
 */
public class PacketEntityCSHandshakeServer extends APacketBase {
    private final UUID builderID;
    private final CompoundTag data;

    public PacketEntityCSHandshakeServer(ABuilderEntityBase builder, IWrapperNBT data) {
        super(null);
        this.builderID = builder.getUUID();
        this.data = ((WrapperNBT) data).tag;
    }

    public PacketEntityCSHandshakeServer(ByteBuf buf) {
        super(buf);
        this.builderID = readUUIDFromBuffer(buf);
        try {
            this.data = NbtIo.read(new ByteBufInputStream(buf));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void writeToBuffer(ByteBuf buf) {
        super.writeToBuffer(buf);
        writeUUIDToBuffer(builderID, buf);
        try {
            data.write(new ByteBufOutputStream(buf));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The builder takes its data now if loaded, else on its first tick; its entity's packets wait meanwhile. */
    @Override
    public void handle(AWrapperWorld world) {
        // Stored before the search, so a builder not loaded yet still finds its data when its own
        // client tick calls takeData.
        FlashbackCompat.DATA.put(builderID, data);
        FlashbackCompat.markDataArrived(builderID);
        // Only BuilderEntityExisting builders take the data here, and the loop stops at the first
        // match because takeData removes the stored entry.
        for (Entity entity : Minecraft.getInstance().level.entitiesForRendering()) {
            if (entity instanceof BuilderEntityExisting builder && builderID.equals(entity.getUUID())) {
                builder.takeData();
                return;
            }
        }
    }
}
