// Stand-in for the game's fluids.
package net.minecraft.world.level.material;

public final class Fluid {
    public static final Fluid EMPTY = new Fluid("empty");
    public static final Fluid WATER = new Fluid("water");
    public static final Fluid LAVA = new Fluid("lava");

    public final String name;
    private final FluidState state;

    private Fluid(String name) { this.name = name; this.state = new FluidState(this); }
    public FluidState defaultFluidState() { return state; }
}
