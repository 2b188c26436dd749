package com.nordeza.entity;

import com.nordeza.config.DEConfig;
import com.nordeza.config.Settings;
import com.nordeza.possession.PossessionManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Drifts a {@link DarkMistEntity} into existence near players on a timer, and
 * can summon one on demand.
 *
 * <p>Spawn spots need open air with solid ground a few blocks below, and are
 * never placed where the player is currently looking.
 */
public final class MistSpawner {
    private MistSpawner() {}

    // Forest pacing: shorter interval, tighter crowding check, more mists at
    // once, spawned closer to the player.
    private static final float FOREST_WEIGHT = 3.0f;
    private static final int FOREST_INTERVAL_DIVISOR = 4;
    private static final double FOREST_CROWDING = 12.0;
    private static final int FOREST_CONCURRENT = 5;
    private static final int FOREST_MIN_DISTANCE = 8;
    private static final int FOREST_MAX_DISTANCE = 20;
    private static final int SUMMON_MIN_DISTANCE = 18;
    private static final int SUMMON_MAX_DISTANCE = 30;
    private static final int SUMMONED_LIFETIME = 3000; // 2.5 minutes

    /** Player -> ticks until the next mist reconsiders them. */
    private static final Map<UUID, Integer> cooldown = new HashMap<>();

    public static void reset() {
        cooldown.clear();
    }

    /**
     * Pull a player's next mist check in close: 40 to 119 ticks from now.
     */
    public static void hurry(Player player) {
        // tick clamps any stored countdown to the current interval, so a hurried value can only
        // shorten the wait, never lengthen it.
        cooldown.put(player.m_20148_(), 40 + player.m_217043_().m_188503_(80));
    }

    /**
     * Summon a mist near {@code origin}, 18 to 30 blocks away, falling back to
     * {@code origin} itself when no suitable spot is found.
     */
    @Nullable
    public static DarkMistEntity summonNear(ServerLevel level, Vec3 origin) {
        // Height varies from two below to two above the origin, and only two stacked blocks must
        // be clear. Unlike tick spawns, sight lines are not checked.
        for (int i = 0; i < PLACEMENT_ATTEMPTS; i++) {
            double angle = level.f_46441_.m_188500_() * Math.PI * 2;
            double distance = SUMMON_MIN_DISTANCE
                + level.f_46441_.m_188500_() * (SUMMON_MAX_DISTANCE - SUMMON_MIN_DISTANCE);
            double x = origin.f_82479_ + Math.cos(angle) * distance;
            double z = origin.f_82481_ + Math.sin(angle) * distance;
            BlockPos base = BlockPos.m_274561_(
                x, origin.f_82480_ + level.f_46441_.m_188503_(5) - 2.0, z);
            if (level.m_46805_(base) && !level.m_151570_(base)
                    && isClear(level, base) && isClear(level, base.m_7494_())
                    && hasFooting(level, base)) {
                return place(level, x, base.m_123342_(), z);
            }
        }
        // No clean spot found — still arrive, at the origin.
        return place(level, origin.f_82479_, origin.f_82480_, origin.f_82481_);
    }

    private static DarkMistEntity place(ServerLevel level, double x, double y, double z) {
        DarkMistEntity mist = new DarkMistEntity(level);
        mist.m_6034_(x, y, z);
        // Summoned mists get a fixed lifetime and no focus player, unlike mists spawned by tick.
        mist.setLifetime(SUMMONED_LIFETIME);
        level.m_7967_(mist);
        return mist;
    }

    public static void tick(MinecraftServer server) {
        Settings settings = DEConfig.get();
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            if (!canHaveMist(player)) continue;
            ServerLevel level = (ServerLevel) player.m_9236_();
            UUID uuid = player.m_20148_();
            // Forests pace faster, with the interval tracked per player.
            boolean woods = settings.difficulty.lovesForests()
                && Woods.isWooded(level.m_204166_(player.m_20183_()));
            int interval = woods
                ? Math.max(60, settings.spawnInterval / FOREST_INTERVAL_DIVISOR)
                : settings.spawnInterval;
            // A missing entry starts at the full interval, and taking the minimum cuts a longer
            // countdown down on entering woods. For example, spawnInterval 1200 becomes max(60,
            // 300) = 300 in woods, so a stored 900 drops to 299.
            int remaining = Math.min(cooldown.getOrDefault(uuid, interval), interval) - 1;
            if (remaining > 0) {
                cooldown.put(uuid, remaining);
                continue;
            }
            // The countdown restarts before the chance roll, so a failed roll, crowding or lack of
            // a spot still waits a full interval.
            cooldown.put(uuid, interval);
            float weight = settings.difficulty.spawnWeight(nominalTime(level))
                * (woods ? FOREST_WEIGHT : 1.0f);
            // Weight zero or below disables spawning. Otherwise the chance scales: spawnChance 20
            // with forest weight 3 gives 0.6, and anything at or above 1 always passes.
            if (weight <= 0
                || level.f_46441_.m_188501_() >= settings.spawnChance / 100f * weight) continue;
            // The wood thickens the haunting: a denser cap over a smaller radius.
            double crowding = woods ? FOREST_CROWDING : CROWDING_RADIUS;
            int concurrent = woods ? FOREST_CONCURRENT : 1;
            // Every mist in the box counts, whichever player it follows.
            if (level.m_45976_(DarkMistEntity.class,
                    player.m_20191_().m_82400_(crowding)).size() >= concurrent) continue;

            Vec3 spawnPos = findSpawnSpot(level, player,
                woods ? FOREST_MIN_DISTANCE : MIN_DISTANCE,
                woods ? FOREST_MAX_DISTANCE : MAX_DISTANCE);
            if (spawnPos == null) continue;

            DarkMistEntity mist = new DarkMistEntity(level);
            mist.m_6034_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_);
            // Timer spawns follow the player they were placed for and get no lifetime here.
            mist.setFocus(uuid);
            level.m_7967_(mist);
        }
    }

    private static final int MIN_DISTANCE = 14;
    private static final int MAX_DISTANCE = 26;
    private static final int PLACEMENT_ATTEMPTS = 24;
    private static final double CROWDING_RADIUS = 40;
    /** A spot this close to the look direction counts as visible. */
    private static final double OUT_OF_SIGHT_DOT = 0.4;

    private static boolean canHaveMist(ServerPlayer player) {
        return player.m_6084_()
            && !player.m_5833_() && !player.m_7500_()
            && !PossessionManager.get().isPossessed(player)
            && player.m_9236_() instanceof ServerLevel;
    }

    /** Time used for spawn weighting; fixed-time dimensions count as midnight. */
    private static long nominalTime(ServerLevel level) {
        // 18_000 is the midnight mark of a 24_000-tick day.
        return level.m_6042_().m_63967_()
            ? 18_000L
            : level.m_46468_();
    }

    @Nullable
    private static Vec3 findSpawnSpot(ServerLevel level, ServerPlayer player,
                                      int minDistance, int maxDistance) {
        RandomSource random = level.f_46441_;
        Vec3 eye = player.m_146892_();
        Vec3 look = player.m_20154_();
        for (int i = 0; i < PLACEMENT_ATTEMPTS; i++) {
            double angle = random.m_188500_() * Math.PI * 2;
            double distance = minDistance + random.m_188500_() * (maxDistance - minDistance);
            double x = player.m_20185_() + Math.cos(angle) * distance;
            double z = player.m_20189_() + Math.sin(angle) * distance;
            // nextInt(6) yields 0..5, so ground is tried from two below to three above the
            // player's feet.
            double groundY = player.m_20186_() + random.m_188503_(6) - 2.0;
            BlockPos base = BlockPos.m_274561_(x, groundY, z);
            if (!level.m_46805_(base) || level.m_151570_(base)
                    || !isClear(level, base) || !isClear(level, base.m_7494_())
                    || !isClear(level, base.m_6630_(2)) || !hasFooting(level, base)) continue;

            Vec3 spawn = new Vec3(x, base.m_123342_(), z);
            // Body center: the spot you are actually looking at.
            Vec3 toSpot = spawn.m_82520_(0, 1.2, 0).m_82546_(eye);
            double dist = toSpot.m_82553_();
            // The guard avoids dividing by a zero length. With a unit look vector, a dot above 0.4
            // means within about 66 degrees of the gaze.
            boolean inView = dist > 1.0E-4
                && look.m_82526_(toSpot.m_82490_(1.0 / dist)) > OUT_OF_SIGHT_DOT;
            if (!inView) return spawn;
        }
        // Null when every attempt was blocked or in view. tick then skips this round, having
        // already reset the countdown.
        return null;
    }

    private static boolean isClear(ServerLevel level, BlockPos pos) {
        return level.m_8055_(pos).m_60812_(level, pos).m_83281_()
            && level.m_6425_(pos).m_76178_();
    }

    /** A solid block within 5 below {@code base} — so not spawning over a void. */
    private static boolean hasFooting(ServerLevel level, BlockPos base) {
        // Only blocks 1 to 5 below count, and any non-empty collision shape is footing.
        for (int i = 1; i <= 5; i++) {
            BlockPos below = base.m_6625_(i);
            if (!level.m_8055_(below).m_60812_(level, below).m_83281_()) {
                return true;
            }
        }
        return false;
    }
}
