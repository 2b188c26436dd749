// Stand-in for Forge's packet targets.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

import java.util.function.Supplier;

/**
 * Only PLAYER and ALL exist, with none of Forge's dimension, nearby or tracking targets.
 */
public final class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(false);
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>(true);

    private final boolean all;

    private PacketDistributor(boolean all) { this.all = all; }

    public PacketTarget with(Supplier<T> input) { return new PacketTarget(all, (ServerPlayer) input.get()); }
    public PacketTarget noArg() { return new PacketTarget(true, null); }

    /** Every player, or one. */
    public record PacketTarget(boolean all, ServerPlayer player) {}
}
