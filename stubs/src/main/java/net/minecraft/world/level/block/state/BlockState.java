// Stand-in for the game's block state.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    private final Block block;

    public BlockState(Block block) { this.block = block; }
    public Block getBlock() { return block; }
    public boolean is(Block other) { return block == other; }
    /**
     * Full cube or nothing; the game gives each block its own shape.
     */
    public VoxelShape m_60812_(Level level, BlockPos pos) { return block.solid ? VoxelShape.BLOCK : VoxelShape.EMPTY; }
    public FluidState getFluidState() { return block.fluid.defaultFluidState(); }
    public boolean isAir() { return block.name.equals("air"); }
}
