// Stand-in for the game's damage type, read from data/<ns>/damage_type.
package net.minecraft.world.damagesource;

public record DamageType(String msgId, float exhaustion) {}
