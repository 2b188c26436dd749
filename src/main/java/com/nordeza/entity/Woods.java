package com.nordeza.entity;

import net.minecraft.core.Holder;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.level.biome.Biome;

/**
 * Shared check for whether a biome counts as woods.
 */
public final class Woods {
    private Woods() {}

    /** True if the biome carries any of the three wooded biome tags. */
    public static boolean isWooded(Holder<Biome> biome) {
        // Any one tag is enough. MistSpawner applies forest pacing only when the difficulty also
        // allows forests.
        return biome.m_203656_(BiomeTags.f_207611_)
            || biome.m_203656_(BiomeTags.f_207609_)
            || biome.m_203656_(BiomeTags.f_207610_);
    }
}
