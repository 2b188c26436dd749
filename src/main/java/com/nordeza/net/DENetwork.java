/*
 * Sets up the mod's single Forge SimpleChannel and registers every message class from DEPackets on
 * it, each with its direction, encoder, decoder constructor and a handler that runs on the game
 * thread. It also gives send helpers for one player, for all players and for the server.
 * register() must run before any message is sent. Discriminator ids come from nextId in call
 * order, and Forge matches messages by id, so both sides must register the same classes in the
 * same order. mayEditSettings is the permission test that the settings-update handler in DEPackets
 * calls before it accepts an edit from a client.
 */
package com.nordeza.net;

import com.nordeza.NordeZa;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.server.ServerLifecycleHooks;

/** Network channel, packet registration and small send helpers. */
public final class DENetwork {

    /**
     * The channel advertises this string, and both acceptance predicates require an exact match. A
     * peer reporting any other version is refused the channel.
     */
    private static final String PROTOCOL = "1";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            NordeZa.id("main"),
            () -> PROTOCOL,
            version -> PROTOCOL.equals(version),
            version -> PROTOCOL.equals(version)
    );

    /**
     * Starts at 0 and goes up once per registration, so the eleven messages get ids 0 to 10 in the
     * order they are listed in register(). A second call to register() would go on counting from
     * 11.
     */
    private static int nextId;

    private DENetwork() {}

    /**
     * consumerMainThread queues handle onto the game thread and marks the packet handled, so no
     * handle method needs its own enqueueWork. Appending a new message keeps the existing ids.
     * Inserting one in the middle shifts the id of every message after it.
     */
    public static void register() {
        CHANNEL.messageBuilder(DEPackets.SyncSettings.class, nextId++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(DEPackets.SyncSettings::encode).decoder(DEPackets.SyncSettings::new)
                .consumerMainThread((msg, ctx) -> msg.handle(ctx)).add();

        CHANNEL.messageBuilder(DEPackets.UpdateSettings.class, nextId++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(DEPackets.UpdateSettings::encode).decoder(DEPackets.UpdateSettings::new)
                .consumerMainThread((msg, ctx) -> msg.handle(ctx)).add();

        CHANNEL.messageBuilder(DEPackets.PossessionState.class, nextId++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(DEPackets.PossessionState::encode).decoder(DEPackets.PossessionState::new)
                .consumerMainThread((msg, ctx) -> msg.handle(ctx)).add();

        CHANNEL.messageBuilder(DEPackets.PossessionControl.class, nextId++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(DEPackets.PossessionControl::encode).decoder(DEPackets.PossessionControl::new)
                .consumerMainThread((msg, ctx) -> msg.handle(ctx)).add();

        CHANNEL.messageBuilder(DEPackets.Exposure.class, nextId++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(DEPackets.Exposure::encode).decoder(DEPackets.Exposure::new)
                .consumerMainThread((msg, ctx) -> msg.handle(ctx)).add();

        CHANNEL.messageBuilder(DEPackets.SnatchBlindfold.class, nextId++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(DEPackets.SnatchBlindfold::encode).decoder(DEPackets.SnatchBlindfold::new)
                .consumerMainThread((msg, ctx) -> msg.handle(ctx)).add();

        CHANNEL.messageBuilder(DEPackets.GraceCountdown.class, nextId++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(DEPackets.GraceCountdown::encode).decoder(DEPackets.GraceCountdown::new)
                .consumerMainThread((msg, ctx) -> msg.handle(ctx)).add();

        CHANNEL.messageBuilder(DEPackets.AbductionState.class, nextId++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(DEPackets.AbductionState::encode).decoder(DEPackets.AbductionState::new)
                .consumerMainThread((msg, ctx) -> msg.handle(ctx)).add();

        CHANNEL.messageBuilder(DEPackets.StruggleResult.class, nextId++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(DEPackets.StruggleResult::encode).decoder(DEPackets.StruggleResult::new)
                .consumerMainThread((msg, ctx) -> msg.handle(ctx)).add();

        CHANNEL.messageBuilder(DEPackets.OpenReward.class, nextId++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(DEPackets.OpenReward::encode).decoder(DEPackets.OpenReward::new)
                .consumerMainThread((msg, ctx) -> msg.handle(ctx)).add();

        CHANNEL.messageBuilder(DEPackets.RewardChoice.class, nextId++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(DEPackets.RewardChoice::encode).decoder(DEPackets.RewardChoice::new)
                .consumerMainThread((msg, ctx) -> msg.handle(ctx)).add();
    }

    /**
     * Goes only to this player's connection. The supplier is read when the packet is sent.
     */
    public static void toPlayer(ServerPlayer player, Object message) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), message);
    }

    /**
     * Goes to every player who is connected at the moment of sending.
     */
    public static void toAll(Object message) {
        CHANNEL.send(PacketDistributor.ALL.noArg(), message);
    }

    /**
     * Meant for client code: the message goes out over the client's own connection to its server.
     */
    public static void toServer(Object message) {
        CHANNEL.sendToServer(message);
    }

    /** Permission gate for editing settings: the singleplayer owner, or op level 2. */
    public static boolean mayEditSettings(ServerPlayer player) {
        // Returns null when no server is running. In that case the first branch is skipped and
        // only the final check decides.
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server != null && server.m_129792_() && server.m_7779_(player.m_36316_())) {
            return true;
        }
        // Reached when there is no server or the first test fails. The result of this call with
        // argument 2 alone decides.
        return player.m_20310_(2);
    }
}
