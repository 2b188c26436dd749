// Stand-in for the game's biome spawn lists.
package net.minecraft.world.level.biome;

import net.minecraft.util.random.WeightedRandomList;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class MobSpawnSettings {
    private final Map<MobCategory, List<SpawnerData>> spawners = new EnumMap<>(MobCategory.class);

    /**
     * Builds a fresh list from a copy on every call, where the game returns the list it holds.
     */
    public WeightedRandomList<SpawnerData> m_151798_(MobCategory category) {
        return new WeightedRandomList<>(List.copyOf(spawners.getOrDefault(category, List.of())));
    }

    public void add(MobCategory category, SpawnerData data) { spawners.computeIfAbsent(category, c -> new ArrayList<>()).add(data); }

    public static class SpawnerData {
        public final EntityType<?> f_48404_;
        public final int weight;
        public final int minCount;
        public final int maxCount;

        public SpawnerData(EntityType<?> type, int weight, int minCount, int maxCount) {
            this.f_48404_ = type; this.weight = weight; this.minCount = minCount; this.maxCount = maxCount;
        }
    }
}
