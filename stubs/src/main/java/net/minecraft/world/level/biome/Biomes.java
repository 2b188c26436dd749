// Stand-in for the game's biome registry: the few biomes the console can paint, with their tags.
package net.minecraft.world.level.biome;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BiomeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds five biome holders with fixed tags and a name lookup, and gives each overworld-tagged one
 * the same two monster spawns, where the game's Biomes holds only resource keys.
 */
public final class Biomes {
    private Biomes() {}

    public static final Map<String, Holder.Reference<Biome>> BY_NAME = new LinkedHashMap<>();

    public static final Holder.Reference<Biome> PLAINS = add("plains", BiomeTags.IS_OVERWORLD);
    public static final Holder.Reference<Biome> FOREST = add("forest", BiomeTags.IS_OVERWORLD, BiomeTags.f_207611_);
    public static final Holder.Reference<Biome> TAIGA = add("taiga", BiomeTags.IS_OVERWORLD, BiomeTags.f_207610_);
    public static final Holder.Reference<Biome> JUNGLE = add("jungle", BiomeTags.IS_OVERWORLD, BiomeTags.f_207609_);
    public static final Holder.Reference<Biome> NETHER_WASTES = add("nether_wastes");

    static {
        for (Holder.Reference<Biome> biome : BY_NAME.values()) {
            if (biome.m_203656_(BiomeTags.IS_OVERWORLD)) {
                biome.m_203334_().m_47518_().add(MobCategory.MONSTER, new MobSpawnSettings.SpawnerData(EntityType.f_20501_, 95, 4, 4));
                biome.m_203334_().m_47518_().add(MobCategory.MONSTER, new MobSpawnSettings.SpawnerData(EntityType.f_20524_, 100, 4, 4));
            }
        }
    }

    @SafeVarargs
    private static Holder.Reference<Biome> add(String name, TagKey<Biome>... tags) {
        Holder.Reference<Biome> holder = new Holder.Reference<>(ResourceKey.m_135785_(BiomeTags.BIOME, new ResourceLocation(name)), new Biome(name));
        holder.tags.addAll(java.util.List.of(tags));
        BY_NAME.put(name, holder);
        return holder;
    }

    public static Holder.Reference<Biome> byName(String name) { return BY_NAME.get(name.replace("minecraft:", "")); }
}
