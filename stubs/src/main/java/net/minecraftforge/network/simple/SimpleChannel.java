// Stand-in for Forge's simple channel: every message is encoded to bytes and decoded again, then handled on the
// receiving side's main thread. Messages for the local player reach its client; others are only printed.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

public class SimpleChannel {
    /** Where the game delivers packets: the local client and the server, each on its next tick. */
    public interface Endpoints {
        ServerPlayer localPlayer();
        void toClient(Runnable task);
        void toServer(Runnable task);
    }

    public static Endpoints endpoints;

    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> messages = new LinkedHashMap<>();

    public SimpleChannel(ResourceLocation name) { this.name = name; }

    public Map<Class<?>, Message<?>> messages() { return messages; }
    public ResourceLocation name() { return name; }

    public static final class Message<M> {
        final Class<M> type;
        final int id;
        /**
         * The direction is stored, but neither send method checks it; Forge drops a message that
         * arrives in the wrong direction.
         */
        final NetworkDirection direction;
        BiConsumer<M, FriendlyByteBuf> encoder;
        Function<FriendlyByteBuf, M> decoder;
        BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        Message(Class<M> type, int id, NetworkDirection direction) { this.type = type; this.id = id; this.direction = direction; }
        public NetworkDirection direction() { return direction; }

        /** The message as the other side receives it: written to bytes and read back. */
        public M copy(Object message) {
            FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
            buf.m_130130_(id);
            encoder.accept(type.cast(message), buf);
            if (buf.m_130242_() != id) throw new IllegalStateException("bad discriminator");
            M out = decoder.apply(buf);
            if (buf.readableBytes() != 0) throw new IllegalStateException(type.getSimpleName() + " left " + buf.readableBytes() + " bytes unread");
            return out;
        }
    }

    public final class MessageBuilder<M> {
        private final Message<M> message;

        MessageBuilder(Message<M> message) { this.message = message; }
        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) { message.encoder = encoder; return this; }
        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) { message.decoder = decoder; return this; }
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) { message.consumer = consumer; return this; }
        public void add() {
            if (messages.putIfAbsent(message.type, message) != null) throw new IllegalStateException("Duplicate message " + message.type);
        }
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(new Message<>(type, id, direction));
    }

    @SuppressWarnings("unchecked")
    private <M> Message<M> find(Object message) {
        Message<M> m = (Message<M>) messages.get(message.getClass());
        if (m == null) throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on " + name);
        return m;
    }

    public void send(PacketDistributor.PacketTarget target, Object message) {
        MinecraftServer server = net.minecraftforge.server.ServerLifecycleHooks.getCurrentServer();
        if (target.all()) {
            // With no running server, a message to all players goes nowhere, and no error is
            // raised.
            if (server != null) for (ServerPlayer p : server.m_6846_().m_11314_()) sendTo(p, message);
        } else {
            sendTo(target.player(), message);
        }
    }

    private <M> void sendTo(ServerPlayer player, Object message) {
        Message<M> m = find(message);
        M copy = m.copy(message);
        // Only the local player's client receives anything. A packet for any other player is
        // printed and never handled, whereas Forge sends it over that player's connection.
        if (endpoints != null && endpoints.localPlayer() == player) {
            endpoints.toClient(() -> {
                MinecraftServer.print("client <- " + describe(copy));
                m.consumer.accept(copy, () -> new NetworkEvent.Context(null));
            });
        } else {
            MinecraftServer.print("net -> " + player.m_36316_().getName() + ": " + describe(copy));
        }
    }

    public <M> void sendToServer(Object message) {
        Message<M> m = find(message);
        M copy = m.copy(message);
        // With no endpoints set, the message is still encoded and decoded, then dropped without an
        // error.
        if (endpoints == null) return;
        ServerPlayer sender = endpoints.localPlayer();
        endpoints.toServer(() -> m.consumer.accept(copy, () -> new NetworkEvent.Context(sender)));
    }

    /** A message's name and public fields, one level deep. */
    public static String describe(Object message) {
        StringBuilder out = new StringBuilder(message.getClass().getSimpleName());
        appendFields(out, message, true);
        return out.toString();
    }

    private static void appendFields(StringBuilder out, Object o, boolean nest) {
        out.append('{');
        boolean first = true;
        for (Field f : o.getClass().getFields()) {
            if (Modifier.isStatic(f.getModifiers())) continue;
            try {
                Object v = f.get(o);
                out.append(first ? "" : ", ").append(f.getName()).append('=');
                if (nest && v != null && !v.getClass().getName().startsWith("java.") && !(v instanceof Enum<?>)) appendFields(out, v, false);
                else out.append(v);
                first = false;
            } catch (IllegalAccessException ignored) {
                // public fields only
            }
        }
        out.append('}');
    }

    public void forEach(Consumer<Message<?>> action) { messages.values().forEach(action); }
}
