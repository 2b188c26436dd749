// Stand-in for the game's status effects (the ones the mod checks).
package net.minecraft.world.effect;

public final class MobEffects {
    private MobEffects() {}

    public static final MobEffect f_19610_ = new MobEffect("blindness");
    public static final MobEffect f_216964_ = new MobEffect("darkness");
}
