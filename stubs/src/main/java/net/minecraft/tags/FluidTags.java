// Stand-in for the game's fluid tags.
package net.minecraft.tags;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;

public final class FluidTags {
    private FluidTags() {}

    /**
     * The game uses Registries.FLUID here instead.
     */
    private static final ResourceKey<net.minecraft.core.Registry<Fluid>> FLUID = ResourceKey.root(new ResourceLocation("fluid"));
    public static final TagKey<Fluid> f_13131_ = TagKey.m_203882_(FLUID, new ResourceLocation("water"));
    public static final TagKey<Fluid> f_13132_ = TagKey.m_203882_(FLUID, new ResourceLocation("lava"));
}
