// Stands in for the host (Forge 47): a channel of indexed messages. A packet is its index as one byte,
// then what its encoder wrote.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class SimpleChannel {
    private final Map<Integer, Message<?>> byIndex = new HashMap<>();
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();
    /** The server the host connected; null drops what is sent. */
    public Consumer<FriendlyByteBuf> server;

    private record Message<M>(int index, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        Message<M> message = new Message<>(index, encoder, decoder, handler);
        byIndex.put(index, message);
        byType.put(type, message);
    }

    @SuppressWarnings("unchecked")
    public <M> void sendToServer(M msg) {
        if (server == null) return;
        Message<M> message = (Message<M>) byType.get(msg.getClass());
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeByte(message.index());
        message.encoder().accept(msg, buf);
        server.accept(buf);
    }

    /** A packet arriving from the other side: decoded by its index and handed to its handler. */
    @SuppressWarnings("unchecked")
    public NetworkEvent.Context receive(FriendlyByteBuf buf) {
        // An unknown index fails here with a NullPointerException; Forge logs an invalid
        // discriminator and drops the packet.
        Message<Object> message = (Message<Object>) byIndex.get((int) buf.readUnsignedByte());
        NetworkEvent.Context context = new NetworkEvent.Context();
        message.handler().accept(message.decoder().apply(buf), () -> context);
        return context;
    }
}
