// Stand-in for the game's structure tags.
package net.minecraft.tags;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.structure.Structure;

public final class StructureTags {
    private StructureTags() {}

    public static final TagKey<Structure> f_215889_ = TagKey.m_203882_(
            ResourceKey.<Structure>root(new ResourceLocation("worldgen/structure")), new ResourceLocation("village"));
}
