/*
 * Connects the mod's server-side systems to Forge events. Once per server tick it advances
 * possession, mist spawning, sky exposure, mist voice and village corruption, always in that
 * order. It sends the current settings to a player on login, respawn and dimension change. It
 * clears a player's possession on logout, death and respawn, and on death and respawn it also
 * pushes reset packets to that client. When the server stops, it calls reset on four of those
 * systems.
 */
package com.nordeza.event;

import com.nordeza.config.DEConfig;
import com.nordeza.entity.MistSpawner;
import com.nordeza.entity.SkyExposure;
import com.nordeza.entity.VillageCorruption;
import com.nordeza.net.DENetwork;
import com.nordeza.net.DEPackets;
import com.nordeza.possession.BlindfoldKnockOff;
import com.nordeza.possession.MistVoice;
import com.nordeza.possession.PossessionManager;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Server-side event hooks: ticks the mod's systems, keeps clients in sync and
 * clears per-player state on logout, death, respawn and server stop.
 */
@Mod.EventBusSubscriber(modid = "nordeza")
public final class ServerEvents {

    /**
     * Holds only static handlers, so it is never instantiated.
     */
    private ServerEvents() {}

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Tick events fire in a START and an END phase every tick; keeping only END runs the
        // systems once per tick, after the server's own tick work.
        if (event.phase != TickEvent.Phase.END) return;

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // With no running server there is nothing to tick, so the hook returns early.
        if (server == null) return;

        PossessionManager.get().tick(server);
        MistSpawner.tick(server);
        SkyExposure.tick(server);
        MistVoice.tick(server);
        VillageCorruption.tick(server);
    }

    @SubscribeEvent
    public static void onHurt(LivingHurtEvent event) {
        // Only hurt players are passed on to the blindfold check, together with a value taken from
        // the damage source.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        BlindfoldKnockOff.tryKnockOff(player, event.getSource().m_7639_());
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // The setDifficulty broadcast reaches only players who are online at that moment, so
            // each joining player is sent the current settings here.
            DENetwork.toPlayer(player, new DEPackets.SyncSettings(DEConfig.get()));
        }
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Anything that isn't a ServerPlayer is forgotten by UUID.
        if (event.getEntity() instanceof ServerPlayer player) {
            PossessionManager.get().forget(player);
        } else {
            PossessionManager.get().forget(event.getEntity().m_20148_());
        }
    }

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        // Death ends possession and resets the client's possession, countdown and
        // exposure state.
        if (event.getEntity() instanceof ServerPlayer player) {
            PossessionManager.get().forget(player);
            DENetwork.toPlayer(player, new DEPackets.PossessionState(false, null, 0));
            // A countdown of -1 is sent only on death; on respawn the possession and exposure
            // resets are sent again, but no countdown packet is.
            DENetwork.toPlayer(player, new DEPackets.GraceCountdown(-1));
            DENetwork.toPlayer(player, new DEPackets.Exposure(0.0F));
        }
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            PossessionManager.get().forget(player);
            DENetwork.toPlayer(player, new DEPackets.PossessionState(false, null, 0));
            DENetwork.toPlayer(player, new DEPackets.Exposure(0.0F));
            // Resend the config to the respawned player.
            DENetwork.toPlayer(player, new DEPackets.SyncSettings(DEConfig.get()));
        }
    }

    /** Resends the config after a dimension change. */
    @SubscribeEvent
    public static void onChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            DENetwork.toPlayer(player, new DEPackets.SyncSettings(DEConfig.get()));
        }
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // Registration runs each time Forge fires the event, against the dispatcher that the event
        // supplies.
        DECommand.register(event.getDispatcher());
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // This runs after the server has stopped, so no tick handler can run between these resets.
        MistSpawner.reset();
        SkyExposure.reset();
        MistVoice.reset();
        VillageCorruption.reset();
    }
}
