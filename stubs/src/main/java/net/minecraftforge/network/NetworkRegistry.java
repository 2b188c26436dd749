// Stand-in for Forge's network registry.
package net.minecraftforge.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

import java.util.function.Predicate;
import java.util.function.Supplier;

public final class NetworkRegistry {
    private NetworkRegistry() {}

    public static final java.util.List<SimpleChannel> CHANNELS = new java.util.ArrayList<>();

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> version, Predicate<String> client, Predicate<String> server) {
        // Throws when a predicate rejects the channel's own version and never checks for a
        // duplicate name; Forge tests versions only at connection and throws for a duplicate name.
        if (!client.test(version.get()) || !server.test(version.get())) throw new IllegalStateException("Channel " + name + " refuses its own version");
        SimpleChannel channel = new SimpleChannel(name);
        CHANNELS.add(channel);
        return channel;
    }
}
