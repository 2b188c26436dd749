// Stand-in for the game's local difficulty.
package net.minecraft.world;

public class DifficultyInstance {
    public final float effective;

    public DifficultyInstance(float effective) { this.effective = effective; }
}
