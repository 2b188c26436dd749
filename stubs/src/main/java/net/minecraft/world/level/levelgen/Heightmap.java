// Stand-in for the game's heightmaps.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class Heightmap {
    private Heightmap() {}

    public enum Types {
        WORLD_SURFACE, MOTION_BLOCKING, MOTION_BLOCKING_NO_LEAVES;

        /** Whether a block stops this heightmap's downward scan. */
        public boolean counts(BlockState state) {
            if (state.isAir()) return false;
            if (this == WORLD_SURFACE) return true;
            // Only oak leaves are skipped; the game skips every kind of leaves.
            if (this == MOTION_BLOCKING_NO_LEAVES && state.is(Blocks.OAK_LEAVES)) return false;
            return state.getBlock().solid || !state.getFluidState().m_76178_();
        }
    }
}
