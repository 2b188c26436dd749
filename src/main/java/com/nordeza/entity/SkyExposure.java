package com.nordeza.entity;

import com.nordeza.config.DEConfig;
import com.nordeza.config.Settings;
import com.nordeza.item.BlindfoldItem;
import com.nordeza.possession.PossessionManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.Level;

/**
 * Sky exposure measures how long a player has been looking up at open sky.
 * The meter is reported to the possession manager as it fills; when it tops
 * out, the player is possessed.
 *
 * It only accumulates with open sky above the player's eyes, in dimensions
 * without a ceiling, and not in creative or spectator. Wearing the blindfold,
 * riding a corrupted villager, already being possessed, sleeping, or being
 * blinded or darkened counts the meter down instead.
 */
public final class SkyExposure {
    private SkyExposure() {}

    /** Looking up past this pitch counts as staring at the sky. */
    private static final float STARING_PITCH = -32f;

    /** Scales the configured exposure time into the full meter. */
    private static final float GRACE = 1.25f;

    private static final Map<UUID, Integer> staring = new HashMap<>();

    public static void reset() {
        staring.clear();
    }

    public static void tick(MinecraftServer server) {
        Settings settings = DEConfig.get();
        if (!settings.difficulty.skyIsHostile()) {
            // Turning the hostile sky off also wipes any partly filled meters.
            if (!staring.isEmpty()) staring.clear();
            return;
        }
        // The full meter is never below 5 ticks. For example, exposureTicks 400 gives 400 * 1.25 =
        // 500.
        int full = Math.max(5, (int) (settings.exposureTicks * GRACE));

        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            UUID uuid = player.m_20148_();
            int exposure = staring.getOrDefault(uuid, 0);
            exposure = isStaringUp(player)
                ? exposure + 1
                : exposure - 3; // looking away drains three times faster
            // Clamping keeps the meter within 0..full, so long staring cannot bank extra time.
            exposure = Mth.m_14045_(exposure, 0, full);

            // Players at zero are dropped, so the map holds only nonzero meters, and nothing is
            // reported at zero.
            if (exposure <= 0) {
                staring.remove(uuid);
                continue;
            }
            staring.put(uuid, exposure);
            PossessionManager.get().reportExposure(player,
                (float) exposure / full);

            // With possession disabled, the meter stays pinned at full and keeps reporting 1.0
            // while the player stares.
            if (exposure >= full && settings.possessionEnabled) {
                staring.remove(uuid);
                PossessionManager.get().possess(player);
            }
        }
    }

    private static boolean isStaringUp(ServerPlayer player) {
        if (!player.m_6084_() || player.m_5833_() || player.m_7500_()
                || player.m_5803_()) return false;
        if (PossessionManager.get().isPossessed(player)) return false;
        if (BlindfoldItem.isWearing(player)) return false;
        if (player.m_20202_() instanceof CorruptedVillagerEntity) return false;
        if (player.m_21023_(MobEffects.f_19610_)
                || player.m_21023_(MobEffects.f_216964_)) return false;
        if (player.m_146909_() > STARING_PITCH) return false;
        Level level = player.m_9236_();
        if (level.m_6042_().f_63856_()) return false; // roofed dimensions
        // The sky test uses the block at eye height, not the feet.
        return level.m_45527_(BlockPos.m_274446_(player.m_146892_()));
    }
}
