// Stand-in for the game's fluid state; a fluid is in the tag that bears its name.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

public final class FluidState {
    private final Fluid fluid;

    FluidState(Fluid fluid) { this.fluid = fluid; }
    public Fluid getType() { return fluid; }
    public boolean m_76178_() { return fluid == Fluid.EMPTY; }
    public boolean m_205070_(TagKey<Fluid> tag) { return !m_76178_() && tag.location().getPath().equals(fluid.name); }
}
