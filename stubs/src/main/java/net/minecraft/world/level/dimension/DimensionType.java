// Stand-in for the game's dimension type.
package net.minecraft.world.level.dimension;

import java.util.OptionalLong;

public record DimensionType(boolean f_63856_, OptionalLong fixedTime) {
    public boolean m_63967_() { return fixedTime.isPresent(); }
}
