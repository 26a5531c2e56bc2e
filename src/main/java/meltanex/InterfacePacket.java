/*
 * Moves core packets between client and server as one custom payload type. The codec writes a
 * packet as its class name and a length-prefixed body, and decodes it by building the named class
 * from that body. The server handles a packet with the sender's world and player; the client
 * handles it through handleOnClient.
 */
package meltanex;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

import minecrafttransportsimulator.mcinterface.AWrapperWorld;
import minecrafttransportsimulator.mcinterface.InterfaceManager;
import minecrafttransportsimulator.packets.components.APacketBase;
import minecrafttransportsimulator.packets.components.APacketEntity;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

/**
 * Carries the core's packets over the game's network as one custom payload.
 */
public class InterfacePacket {
    public static void register(RegisterPayloadHandlersEvent event) {
        event.registrar("1").playToClient(WrapperPayload.TYPE, WrapperPayload.CODEC, (payload, context) -> handleOnClient(payload.packet))
                .playToServer(WrapperPayload.TYPE, WrapperPayload.CODEC, (payload, context) -> payload.packet.handle(WrapperWorld.getWrapperFor(context.player().level()), WrapperPlayer.getWrapperFor(context.player())));
    }

    /** Handles a packet in the client world; one for an entity not loaded yet waits until that entity's data arrives. */
    static void handleOnClient(APacketBase packet) {
        AWrapperWorld world = InterfaceManager.clientInterface.getClientWorld();
        // An entity packet whose entity is not in the client world yet is queued under that entity
        // ID instead of being handled against a missing entity.
        if (packet instanceof APacketEntity<?> entityPacket && world.getEntity(entityPacket.entityID) == null) {
            FlashbackCompat.queuePacket(entityPacket.entityID, packet);
        } else {
            packet.handle(world);
        }
    }

    public static class WrapperPayload implements CustomPacketPayload {
        public static final Type<WrapperPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(InterfaceLoader.MODID, "packet"));
        /** The packet's class name, then its bytes with their length. */
        public static final StreamCodec<ByteBuf, WrapperPayload> CODEC = new StreamCodec<>() {
            @Override
            public WrapperPayload decode(ByteBuf buf) {
                // A short length, then that many UTF-8 bytes of the class name, matching encode.
                String name = buf.readCharSequence(buf.readShort(), StandardCharsets.UTF_8).toString();
                // readSlice limits the packet to its own body and moves the outer buffer past it.
                ByteBuf bytes = buf.readSlice(buf.readInt());
                try {
                    // The class must extend APacketBase and have a public constructor taking a
                    // ByteBuf, or decoding fails with IllegalStateException.
                    return new WrapperPayload(Class.forName(name).asSubclass(APacketBase.class).getConstructor(ByteBuf.class).newInstance(bytes));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Could not decode packet " + name, e);
                }
            }

            @Override
            public void encode(ByteBuf buf, WrapperPayload payload) {
                byte[] name = payload.packet.getClass().getName().getBytes(StandardCharsets.UTF_8);
                buf.writeShort(name.length);
                buf.writeBytes(name);
                // The body's length is unknown until it is written, so 4 zero bytes hold its
                // place.
                int start = buf.writerIndex();
                buf.writeInt(0);
                payload.packet.writeToBuffer(buf);
                // The length counts the body only: if the index was 10 before the placeholder and
                // 50 after the body, 50 - 10 - 4 = 36 is stored.
                buf.setInt(start, buf.writerIndex() - start - 4);
            }
        };
        public final APacketBase packet;

        public WrapperPayload(APacketBase packet) {
            this.packet = packet;
        }

        @Override
        public Type<WrapperPayload> type() {
            return TYPE;
        }
    }
}
