// Stand-in for the game's biome: a name and its spawn lists.
package net.minecraft.world.level.biome;

public class Biome {
    public final String name;
    private final MobSpawnSettings mobSettings = new MobSpawnSettings();

    public Biome(String name) { this.name = name; }
    public MobSpawnSettings m_47518_() { return mobSettings; }
    @Override public String toString() { return "minecraft:" + name; }
}
