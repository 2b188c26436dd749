package com.nordeza.entity;

import com.nordeza.config.DEConfig;
import com.nordeza.config.Settings;
import com.nordeza.registry.ModEntities;

import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.StructureTags;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.phys.AABB;

/**
 * Periodically judges villages that players stand in and corrupts some of them.
 *
 * Corruption is a roll against {@code corruptedVillageChance}, seeded by the
 * world seed and the village's position, made once per village per session.
 * When a village is corrupted, every eligible villager inside it is replaced
 * by a {@link CorruptedVillagerEntity}; if the village stands empty it gets a
 * small group of corrupted villagers instead.
 */
public final class VillageCorruption {
    private VillageCorruption() {}

    /** Ticks between village checks. */
    private static final int CHECK_INTERVAL = 100;
    /** Grown past the bounding box so homes hanging off the edge count. */
    private static final double MARGIN = 8;
    /** Base number of corrupted villagers placed in an empty village. */
    private static final int EMPTY_VILLAGE_POPULATION = 4;

    /** Villages already judged, by bounding-box corner, this session. */
    private static final Set<Long> evaluated = new HashSet<>();

    private static int timer;

    public static void reset() {
        evaluated.clear();
        timer = 0;
    }

    public static void tick(MinecraftServer server) {
        // timer starts at zero, so the first tick after reset checks at once, then every 100
        // ticks.
        if (--timer > 0) return;
        timer = CHECK_INTERVAL;
        Settings settings = DEConfig.get();
        if (!settings.corruptionActive() || settings.corruptedVillageChance <= 0) return;

        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            if (player.m_5833_()) continue;
            if (!(player.m_9236_() instanceof ServerLevel level)) continue;
            StructureStart start = level.m_215010_()
                .m_220491_(player.m_20183_(), StructureTags.f_215889_);
            if (!start.m_73603_()) continue;
            BoundingBox box = start.m_73601_();
            // A village is marked before its roll, so a failed roll is never retried this session.
            // Keys use only the min x and z corner, so boxes sharing that corner share a verdict.
            if (!evaluated.add(key(box))) continue;
            if (!decideCorrupted(level, box, settings.corruptedVillageChance)) continue;
            corrupt(level, box);
        }
    }

    /**
     * Corrupt the village containing {@code pos} regardless of its roll.
     * Returns the number of villagers converted or spawned, or -1 if there is
     * no village at {@code pos}.
     */
    public static int corruptVillageAt(ServerLevel level, BlockPos pos) {
        StructureStart start = level.m_215010_().m_220491_(pos, StructureTags.f_215889_);
        if (!start.m_73603_()) return -1;
        BoundingBox box = start.m_73601_();
        // Marking it stops the timer from rolling this village again later.
        evaluated.add(key(box));
        return corrupt(level, box);
    }

    private static long key(BoundingBox box) {
        // The shift binds before the xor. Masking z keeps a negative z from sign-extending over
        // the x half.
        return (long) box.m_162395_() << 32 ^ (box.m_162398_() & 0xFFFFFFFFL);
    }

    /** Seeded per world per village: the same settlement always rolls the same way. */
    private static boolean decideCorrupted(ServerLevel level, BoundingBox box, int chancePercent) {
        long seed = level.m_7328_();
        // Nothing here depends on time or session state, so the same seed and corner always give
        // the same verdict, even after reset.
        seed = seed * 6364136223846793005L + box.m_162395_() * 7919L;
        seed = seed * 1442695040888963407L + box.m_162398_() * 104729L;
        Random random = new Random(seed);
        // nextInt(100) gives 0..99, so a chance of 25 passes 25 values and 100 always passes.
        return random.nextInt(100) < chancePercent;
    }

    private static int corrupt(ServerLevel level, BoundingBox box) {
        AABB area = AABB.m_82321_(box).m_82400_(MARGIN);
        List<Villager> residents = level.m_45976_(Villager.class, area);
        // Emptiness is judged before eligibility. A village holding only ineligible villagers gets
        // no newcomers and returns 0. An empty one gets 4 to 6 attempts.
        if (residents.isEmpty()) {
            return populate(level, box, EMPTY_VILLAGE_POPULATION + level.f_46441_.m_188503_(3));
        }
        int converted = 0;
        for (Villager villager : residents) {
            if (!isEligible(villager)) continue;
            if (replace(level, villager)) converted++;
        }
        // The sound plays only when at least one villager was converted.
        if (converted > 0) {
            level.m_5594_(null, BlockPos.m_274446_(area.m_82399_()),
                SoundEvents.f_11689_.get(), SoundSource.HOSTILE, 1.0f, 0.4f);
        }
        return converted;
    }

    /**
     * Only adult, unnamed, unleashed novice villagers that have never been
     * traded with get taken.
     */
    private static boolean isEligible(Villager villager) {
        if (villager.m_6162_()
                || villager.m_8077_()
                || villager.m_21523_()) {
            return false;
        }
        if (villager.m_7141_().m_35576_() > 1) return false;
        for (MerchantOffer offer : villager.m_6616_()) {
            // Any recorded use of any offer disqualifies the villager.
            if (offer.m_45371_() > 0) return false;
        }
        return true;
    }

    private static boolean replace(ServerLevel level, Villager villager) {
        CorruptedVillagerEntity corrupted = ModEntities.CORRUPTED_VILLAGER.get().m_20615_(level);
        // A villager is left in place and uncounted if the entity cannot be created.
        if (corrupted == null) return false;
        corrupted.m_7678_(villager.m_20185_(), villager.m_20186_(), villager.m_20189_(),
            villager.m_146908_(), villager.m_146909_());
        corrupted.m_6518_(level, level.m_6436_(villager.m_20183_()),
            MobSpawnType.CONVERSION, null, null);
        level.m_8767_(ParticleTypes.f_123765_,
            villager.m_20185_(), villager.m_20186_() + 1, villager.m_20189_(), 30, 0.3, 0.6, 0.3, 0.02);
        villager.m_146870_();
        level.m_7967_(corrupted);
        return true;
    }

    /** Spawn corrupted villagers at random open ground spots inside the village. */
    private static int populate(ServerLevel level, BoundingBox box, int count) {
        int spawned = 0;
        // Attempts are capped at six per wanted spawn, e.g. 30 for a count of 5, so fewer may be
        // returned.
        for (int attempt = 0; attempt < count * 6 && spawned < count; attempt++) {
            // max(1, ...) keeps the bound positive for a box of zero span.
            int x = box.m_162395_() + level.f_46441_.m_188503_(Math.max(1, box.m_71056_()));
            int z = box.m_162398_() + level.f_46441_.m_188503_(Math.max(1, box.m_71058_()));
            BlockPos ground = level.m_5452_(
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                new BlockPos(x, 0, z));
            if (!level.m_46805_(ground)) continue;
            // The heightmap position itself must have an empty collision shape.
            if (!level.m_8055_(ground).m_60812_(level, ground).m_83281_()) continue;
            CorruptedVillagerEntity corrupted = ModEntities.CORRUPTED_VILLAGER.get().m_20615_(level);
            if (corrupted == null) continue;
            corrupted.m_7678_(ground.m_123341_() + 0.5, ground.m_123342_(), ground.m_123343_() + 0.5,
                level.f_46441_.m_188501_() * 360f, 0f);
            corrupted.m_6518_(level, level.m_6436_(ground),
                MobSpawnType.STRUCTURE, null, null);
            level.m_7967_(corrupted);
            spawned++;
        }
        return spawned;
    }
}
