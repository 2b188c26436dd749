// Stand-in for the game's ray-clip request.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
    public final Vec3 from;
    public final Vec3 to;
    public final Block block;
    public final Fluid fluid;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        // The entity argument is dropped; the game keeps it for shape context.
        this.from = from; this.to = to; this.block = block; this.fluid = fluid;
    }

    public enum Block { COLLIDER, OUTLINE, VISUAL }
    public enum Fluid { NONE, SOURCE_ONLY, ANY }
}
