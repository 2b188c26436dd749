// Stand-in for the game's simple particle type.
package net.minecraft.core.particles;

public class SimpleParticleType implements ParticleOptions {
    public final String name;

    public SimpleParticleType(String name) { this.name = name; }
}
