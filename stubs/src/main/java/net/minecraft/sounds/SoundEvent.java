// Stand-in for the game's sound event.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/**
 * Keeps no fixed range, unlike the game's sound event.
 */
public class SoundEvent {
    private final ResourceLocation location;

    public SoundEvent(ResourceLocation location) { this.location = location; }
    public ResourceLocation location() { return location; }
}
