// Stand-in for the game's particle types (the ones the mod sends).
package net.minecraft.core.particles;

public final class ParticleTypes {
    private ParticleTypes() {}

    public static final SimpleParticleType f_123762_ = new SimpleParticleType("smoke");
    public static final SimpleParticleType f_123765_ = new SimpleParticleType("soul");
}
