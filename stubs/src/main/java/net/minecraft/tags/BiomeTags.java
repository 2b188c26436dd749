// Stand-in for the game's biome tags.
package net.minecraft.tags;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

public final class BiomeTags {
    private BiomeTags() {}

    /**
     * The game's biome tags use Registries.BIOME; this stub defines its own key.
     */
    public static final ResourceKey<net.minecraft.core.Registry<Biome>> BIOME = ResourceKey.root(new ResourceLocation("worldgen/biome"));
    public static final TagKey<Biome> f_207611_ = TagKey.m_203882_(BIOME, new ResourceLocation("is_forest"));
    public static final TagKey<Biome> f_207609_ = TagKey.m_203882_(BIOME, new ResourceLocation("is_jungle"));
    public static final TagKey<Biome> f_207610_ = TagKey.m_203882_(BIOME, new ResourceLocation("is_taiga"));
    public static final TagKey<Biome> IS_OVERWORLD = TagKey.m_203882_(BIOME, new ResourceLocation("is_overworld"));
}
