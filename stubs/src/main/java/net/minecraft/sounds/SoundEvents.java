// Stand-in for the game's sounds (the ones the mod plays).
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    private SoundEvents() {}

    /**
     * Built here and never registered; the game registers each sound in its sound event registry.
     */
    private static SoundEvent of(String name) { return new SoundEvent(new ResourceLocation(name)); }

    public static final SoundEvent f_11678_ = of("item.armor.equip_leather");
    public static final Holder.Reference<SoundEvent> f_11689_ = new Holder.Reference<>(
            ResourceKey.m_135785_(ResourceKey.root(new ResourceLocation("sound_event")), new ResourceLocation("ambient.cave")), of("ambient.cave"));
    public static final SoundEvent f_11880_ = of("entity.elder_guardian.curse");
    public static final SoundEvent f_12018_ = of("entity.player.hurt");
    public static final SoundEvent f_12341_ = of("block.wooden_door.open");
    public static final SoundEvent f_12404_ = of("entity.enderman.stare");
    public static final SoundEvent f_12615_ = of("entity.villager.ambient");
    public static final SoundEvent f_12616_ = of("entity.villager.celebrate");
    public static final SoundEvent f_12639_ = of("entity.item.break");
    public static final SoundEvent f_12645_ = of("entity.villager.death");
    public static final SoundEvent f_12646_ = of("entity.villager.hurt");
    public static final SoundEvent f_12647_ = of("block.grass.step");
    public static final SoundEvent f_144243_ = of("entity.player.attack.strong");
    public static final SoundEvent f_215762_ = of("entity.warden.heartbeat");
    public static final SoundEvent f_215766_ = of("entity.warden.nearby_close");
}
