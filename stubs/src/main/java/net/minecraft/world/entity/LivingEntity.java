// Stand-in for the game's living entity: health, damage and death through Forge's events, effects, equipment, attributes, air, falling.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public abstract class LivingEntity extends Entity {
    public float f_20883_;
    public float f_20884_;
    public float f_20885_;
    public float f_20886_;

    private final AttributeMap attributes;
    private float health;
    protected boolean dead;
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<MobEffect, Integer> effects = new HashMap<>();
    private LivingEntity lastHurtByMob;
    private boolean sprinting;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        attributes = new AttributeMap(DefaultAttributes.getSupplier(type));
        health = getMaxHealth();
    }

    /**
     * Empty here, so nothing is defined, read or written for this entity; the game's living entity
     * does work in each of these.
     */
    @Override protected void m_8097_() {}
    @Override protected void m_7378_(CompoundTag tag) {}
    @Override protected void m_7380_(CompoundTag tag) {}

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_ || dead) return;
        // Effects here only count down and expire, and none of them acts on the entity, unlike in
        // the game.
        effects.replaceAll((e, t) -> t - 1);
        effects.values().removeIf(t -> t <= 0);
        if (m_5842_()) {
            if (--airSupply <= -20) { airSupply = 0; m_6469_(DamageSource.of(m_9236_(), "drown", null), 2.0F); }
        } else {
            airSupply = Math.min(300, airSupply + 4);
        }
        // Lava here deals 4 on every tenth tick and sets no fire; the game also sets the entity
        // alight.
        if (m_20077_() && !m_6095_().fireImmune() && f_19797_ % 10 == 0) m_6469_(DamageSource.of(m_9236_(), "lava", null), 4.0F);
        if (!dead) m_8107_();
    }

    /** Moves under its own input: walking along the yaw, jumping, swimming, flying, falling with gravity. */
    public void travel(float forward, float strafe, boolean jump, boolean sneak, double speed, boolean flying) {
        if (m_20202_() != null) return;
        double yaw = Math.toRadians(m_146908_());
        double dx = (strafe * Math.cos(yaw) - forward * Math.sin(yaw)) * speed;
        double dz = (forward * Math.cos(yaw) + strafe * Math.sin(yaw)) * speed;
        Vec3 v = m_20184_();
        boolean water = m_20069_();
        double vy;
        if (flying) vy = jump ? 0.375 : sneak ? -0.375 : 0;
        else if (water) vy = jump ? 0.08 : Math.max(v.f_82480_ - 0.02, -0.3);
        else if (onGround && jump) vy = 0.42;
        else vy = isNoGravity() ? v.f_82480_ : (v.f_82480_ - 0.08) * 0.98;
        double ex = v.f_82479_ * 0.6, ez = v.f_82481_ * 0.6;
        m_20334_(ex, vy, ez);
        double before = m_20186_();
        boolean wasOnGround = onGround;
        move(new Vec3(dx + ex, vy, dz + ez));
        if (flying || water) {
            f_19789_ = 0;
        } else if (!onGround && m_20186_() < before) {
            f_19789_ += (float) (before - m_20186_());
        } else if (onGround && !wasOnGround) {
            if (f_19789_ > 3.0F) m_6469_(DamageSource.of(m_9236_(), "fall", null), (float) Math.ceil(f_19789_ - 3.0F));
            f_19789_ = 0;
        }
    }

    public void m_8107_() { travel(0, 0, false, false, 0, false); }

    // ---- health, damage, death

    public float getMaxHealth() { return (float) attributes.getValue(Attributes.f_22276_); }
    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = Math.max(0, Math.min(getMaxHealth(), health)); }
    @Override public boolean m_6084_() { return !m_213877_() && health > 0; }
    public boolean isDeadOrDying() { return health <= 0; }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Damage is taken in full here, with no armor, invulnerability window or knockback, and
        // only LivingHurtEvent is posted; Forge also posts LivingAttackEvent and
        // LivingDamageEvent.
        if (m_9236_().f_46443_ || dead || m_6673_(source)) return false;
        LivingHurtEvent event = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        if (source.m_7639_() instanceof LivingEntity attacker) m_6703_(attacker);
        setHealth(health - event.getAmount());
        if (health <= 0) m_6667_(source);
        return true;
    }

    public void m_6667_(DamageSource source) {
        if (dead) return;
        dead = true;
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) {
            dead = false;
            // A cancelled death raises health to 1 here; Forge leaves health as it was.
            if (health <= 0) health = 1;
            return;
        }
        health = 0;
        if (this instanceof ServerPlayer player) {
            player.getServerForPlayer().m_6846_().broadcastSystemMessage(source.getLocalizedDeathMessage(this));
        } else {
            // Nothing drops here; the game drops loot on death.
            m_146870_();
        }
    }

    /** Alive again after a respawn, as the game's new player is: damage, death, effects and air work anew. */
    public void revive() { dead = false; effects.clear(); airSupply = 300; }

    public boolean m_6673_(DamageSource source) { return false; }
    public LivingEntity getLastHurtByMob() { return lastHurtByMob; }
    public void m_6703_(LivingEntity attacker) { lastHurtByMob = attacker; }

    // ---- effects, equipment, attributes

    public boolean m_21023_(MobEffect effect) { return effects.containsKey(effect); }
    /**
     * Replaces any running effect and its time outright; the game merges the new effect with the
     * running one.
     */
    public void addEffect(MobEffect effect, int ticks) { effects.put(effect, ticks); }
    public Map<MobEffect, Integer> activeEffects() { return effects; }

    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public AttributeMap m_21204_() { return attributes; }

    public void m_5810_() {}
    public void m_6858_(boolean sprinting) { this.sprinting = sprinting; }
    public boolean isSprinting() { return sprinting; }
    public boolean m_6162_() { return false; }
    public boolean m_5803_() { return false; }

    public boolean m_142582_(Entity other) {
        return m_9236_().m_45547_(new ClipContext(m_146892_(), other.m_146892_(), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this))
                .m_6662_() == HitResult.Type.MISS;
    }

    protected SoundEvent m_7975_(DamageSource source) { return null; }
    protected SoundEvent m_5592_() { return null; }
    protected void m_7355_(BlockPos pos, BlockState state) {}
}
