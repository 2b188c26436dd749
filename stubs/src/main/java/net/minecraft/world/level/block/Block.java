// Stand-in for the game's block: a name, whether it has a collision shape, and its fluid.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;

public class Block {
    public final String name;
    public final boolean solid;
    public final Fluid fluid;
    private final BlockState state;

    public Block(String name, boolean solid, Fluid fluid) {
        this.name = name; this.solid = solid; this.fluid = fluid; this.state = new BlockState(this);
    }

    public BlockState m_49966_() { return state; }
    @Override public String toString() { return "minecraft:" + name; }
}
