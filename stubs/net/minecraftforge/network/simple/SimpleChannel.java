// Stand-in for Forge's SimpleChannel: a message sent to the server is encoded to bytes, decoded and handled there.
package net.minecraftforge.network.simple;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

public class SimpleChannel {
    private record Message<M>(BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    private final Map<Class<?>, Message<?>> messages = new HashMap<>();

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        // The index is ignored here, while Forge writes it as the packet's discriminator.
        messages.put(type, new Message<>(encoder, decoder, handler));
    }

    @SuppressWarnings("unchecked")
    public <M> void sendToServer(M message) {
        Message<M> registered = (Message<M>) messages.get(message.getClass());
        if (registered == null) throw new IllegalArgumentException("Unregistered message " + message.getClass());
        FriendlyByteBuf sent = new FriendlyByteBuf();
        registered.encoder.accept(message, sent);
        M received = registered.decoder.apply(new FriendlyByteBuf(sent.array()));
        Minecraft client = Minecraft.m_91087_();
        NetworkEvent.Context context = new NetworkEvent.Context(client.server.getPlayer(client.f_91074_.m_20148_()));
        // Runs the handler at once on the calling thread, where Forge sends the bytes over a
        // connection.
        registered.handler.accept(received, () -> context);
    }
}
