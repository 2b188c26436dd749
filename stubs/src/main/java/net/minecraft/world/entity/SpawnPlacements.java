// Stand-in for the game's spawn placement rules.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.levelgen.Heightmap;

import java.util.HashMap;
import java.util.Map;

public final class SpawnPlacements {
    private SpawnPlacements() {}

    private static final Map<EntityType<?>, SpawnPredicate<?>> RULES = new HashMap<>();

    static {
        for (EntityType<? extends net.minecraft.world.entity.monster.Monster> t : java.util.List.of(EntityType.f_20501_, EntityType.f_20524_,
                EntityType.f_20479_, EntityType.f_20558_, EntityType.f_20566_, EntityType.f_20495_)) {
            RULES.put(t, (SpawnPredicate<net.minecraft.world.entity.monster.Monster>) net.minecraft.world.entity.monster.Monster::m_219013_);
        }
    }

    public enum Type { ON_GROUND, IN_WATER, NO_RESTRICTIONS }

    @FunctionalInterface
    public interface SpawnPredicate<T extends Entity> {
        boolean m_217080_(EntityType<T> type, ServerLevelAccessor level, MobSpawnType reason, BlockPos pos, RandomSource random);
    }

    /**
     * Placement type and heightmap are ignored here and only the rule is kept; the game stores all
     * three.
     */
    public static <T extends Mob> void m_21754_(EntityType<T> type, Type placement, Heightmap.Types heightmap, SpawnPredicate<T> rule) {
        if (RULES.put(type, rule) != null) throw new IllegalStateException("Duplicate spawn placement for " + type);
    }

    public static boolean isRegistered(EntityType<?> type) { return RULES.containsKey(type); }

    /** Asks the registered rule; a type without one may spawn anywhere. */
    @SuppressWarnings("unchecked")
    public static <T extends Entity> boolean checkSpawnRules(EntityType<T> type, ServerLevelAccessor level, MobSpawnType reason,
                                                            BlockPos pos, RandomSource random) {
        SpawnPredicate<T> rule = (SpawnPredicate<T>) RULES.get(type);
        return rule == null || rule.m_217080_(type, level, reason, pos, random);
    }
}
