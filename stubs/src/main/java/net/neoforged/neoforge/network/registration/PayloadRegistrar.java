// Stand-in for NeoForge 21.1's PayloadRegistrar: keeps each payload's codec and handler, and does the network's part
// for a payload reaching the client or the server: its bytes are written by its codec, read back and handled.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    private static final Map<ResourceLocation, Object[]> TO_CLIENT = new HashMap<>();
    private static final Map<ResourceLocation, Object[]> TO_SERVER = new HashMap<>();

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type, StreamCodec<? super ByteBuf, T> codec, IPayloadHandler<T> handler) {
        TO_CLIENT.put(type.id(), new Object[]{codec, handler});
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type, StreamCodec<? super ByteBuf, T> codec, IPayloadHandler<T> handler) {
        TO_SERVER.put(type.id(), new Object[]{codec, handler});
        return this;
    }

    public static void receiveOnClient(CustomPacketPayload payload) {
        // Passes the handler a null context, so a client handler that calls context.player()
        // fails, while NeoForge's context gives the local player.
        receive(TO_CLIENT, payload, null);
    }

    public static void receiveOnServer(CustomPacketPayload payload, Player sender) {
        receive(TO_SERVER, payload, () -> sender);
    }

    @SuppressWarnings("unchecked")
    private static void receive(Map<ResourceLocation, Object[]> handlers, CustomPacketPayload payload, IPayloadContext context) {
        Object[] registered = handlers.get(payload.type().id());
        StreamCodec<ByteBuf, CustomPacketPayload> codec = (StreamCodec<ByteBuf, CustomPacketPayload>) registered[0];
        ByteBuf buf = Unpooled.buffer();
        codec.encode(buf, payload);
        ((IPayloadHandler<CustomPacketPayload>) registered[1]).handle(codec.decode(buf), context);
    }
}
