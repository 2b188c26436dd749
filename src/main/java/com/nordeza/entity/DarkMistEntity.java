package com.nordeza.entity;

import com.nordeza.config.DEConfig;
import com.nordeza.config.Settings;
import com.nordeza.possession.PossessionManager;
import com.nordeza.registry.ModEntities;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * The Dark Mist: an intangible, floating entity that fades in, drifts around its focus player
 * and dissipates after its lifetime.
 *
 * Each server tick it checks which nearby players are looking at it and reports their
 * accumulated exposure to the {@link PossessionManager}; staring long enough possesses them.
 */
public class DarkMistEntity extends Entity {

    /** Synced opacity, 0..1. */
    private static final EntityDataAccessor<Float> DATA_OPACITY =
        SynchedEntityData.m_135353_(DarkMistEntity.class, EntityDataSerializers.f_135029_);

    private static final int FADE_TICKS = 40;
    private static final int DEFAULT_LIFETIME = 20 * 110; // 110 seconds before dissipating
    /** Distance beyond which the mist drifts back toward its focus player. */
    private static final double PREFERRED_RANGE = 13.0;

    private int lifetime = DEFAULT_LIFETIME;
    private int age;
    private Vec3 drift = Vec3.f_82478_;
    private int driftTimer;

    private UUID focus;

    /** Per-player exposure ticks, server side; capped at Settings.exposureTicks. */
    private final Map<UUID, Integer> exposure = new HashMap<>();

    private UUID forcedVictim;
    private int forcedDelay;

    public DarkMistEntity(EntityType<? extends DarkMistEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.m_20242_(true);
    }

    public DarkMistEntity(Level level) {
        this(ModEntities.DARK_MIST.get(), level);
    }

    public void setFocus(UUID playerId) {
        this.focus = playerId;
    }

    public void setLifetime(int ticks) {
        this.lifetime = ticks;
    }

    /**
     * Possess the given player once {@code delayTicks} ticks have passed, regardless of how
     * long they have looked at the mist.
     */
    public void forceVictim(UUID victim, int delayTicks) {
        this.forcedVictim = victim;
        this.forcedDelay = delayTicks;
    }

    /** Current 0..1 opacity. */
    public float opacity() {
        return this.f_19804_.m_135370_(DATA_OPACITY);
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_OPACITY, 0.0F);
    }

    // ---------------------------------------------------------------------
    // Tick
    // ---------------------------------------------------------------------

    @Override
    public void m_8119_() {
        super.m_8119_();
        // age also advances on the client, though only the server uses it for opacity and expiry.
        this.age++;

        if (this.m_9236_().f_46443_) {
            spawnAmbientParticles();
            return;
        }

        // Opacity is pushed before the expiry check, so the last synced value is the faded-out 0.
        this.f_19804_.m_135381_(DATA_OPACITY, computeOpacity());

        if (this.age > this.lifetime) {
            this.m_146870_(); // the mist dissipates
            return;
        }

        drift();

        ServerLevel level = (ServerLevel) this.m_9236_();
        if (forcedVictim != null) tickForcedShowing(level);
        updateExposure(level);
    }

    /** Soft fade in/out over FADE_TICKS at both ends of the lifetime. */
    private float computeOpacity() {
        // With FADE_TICKS 40 and lifetime 2200, age 20 gives 0.5 fading in and age 2180 gives 0.5
        // fading out. A lifetime under 80 never reaches 1: lifetime 60 peaks at 0.75 at age 30.
        float in = Mth.m_14036_(age / (float) FADE_TICKS, 0.0F, 1.0F);
        float out = Mth.m_14036_((lifetime - age) / (float) FADE_TICKS, 0.0F, 1.0F);
        return Math.min(in, out);
    }

    /** Wander randomly, pulled toward or pushed away from the focus player. */
    private void drift() {
        if (--driftTimer <= 0) {
            // Each heading lasts 30..69 ticks at 0.035 blocks a tick, with the vertical share cut
            // to 0.3 before normalising.
            driftTimer = 30 + f_19796_.m_188503_(40);
            drift = new Vec3(
                f_19796_.m_188500_() - 0.5,
                (f_19796_.m_188500_() - 0.5) * 0.3,
                f_19796_.m_188500_() - 0.5
            ).m_82541_().m_82490_(0.035);
        }

        Vec3 wanted = drift;
        // With focus unset or the player not found in this level, the mist only wanders.
        Entity focused = focus == null ? null : ((ServerLevel) m_9236_()).m_8791_(focus);
        if (focused != null) {
            Vec3 toPlayer = focused.m_20182_().m_82546_(this.m_20182_());
            double distance = toPlayer.m_82553_();
            // Skips the pull when the mist sits on the focus position, keeping the division off a
            // near-zero distance.
            if (distance > 0.001) {
                Vec3 unit = toPlayer.m_82490_(1.0 / distance);
                // stay within a band around the focus player
                double pull = distance > PREFERRED_RANGE ? 0.045 : (distance < 6.0 ? -0.03 : 0);
                wanted = wanted.m_82549_(unit.m_82490_(pull));
            }
        }

        Vec3 next = m_20182_().m_82549_(wanted);
        AABB moved = m_20191_().m_82383_(wanted);
        if (m_9236_().m_45756_(this, moved)) {
            this.m_6034_(next.f_82479_, next.f_82480_, next.f_82481_);
        } else {
            // blocked: reverse and pick a new direction on the next tick
            drift = drift.m_82490_(-1.0);
            driftTimer = 0;
        }

        // Rise slightly when close to the ground.
        if (!m_9236_().m_45756_(this, m_20191_().m_82386_(0, -0.6, 0))) {
            this.m_6034_(this.m_20185_(), this.m_20186_() + 0.05, this.m_20189_());
        }
    }

    /** Possess the forced victim once the delay has run out. */
    private void tickForcedShowing(ServerLevel level) {
        // The decrement comes first: delayTicks 20 fires on the 20th server tick after
        // forceVictim, 0 or 1 on the next one.
        if (--forcedDelay > 0) return;
        Entity victim = level.m_8791_(forcedVictim);
        // Cleared before the lookup, so the forced showing is tried once; a player not found, not
        // a ServerPlayer, or possessionEnabled off drops it for good.
        forcedVictim = null;
        if (victim instanceof ServerPlayer player && DEConfig.get().possessionEnabled) {
            PossessionManager.get().possess(player);
        }
    }

    /**
     * For every player inside view distance: accumulate exposure while the view-cone check
     * passes, bleed it off when it doesn't, report it to the {@link PossessionManager} and
     * possess the player once it is full.
     */
    private void updateExposure(ServerLevel level) {
        Settings settings = DEConfig.get();
        double range = settings.viewDistance;
        AABB box = this.m_20191_().m_82400_(range);

        // The box is the mist's bounds grown by viewDistance, a coarse filter; canSee applies the
        // exact eye-to-centre distance.
        for (ServerPlayer player : level.m_8795_(p -> p.m_20191_().m_82381_(box))) {
            UUID id = player.m_20148_();
            // already possessed: nothing to accumulate
            if (PossessionManager.get().isPossessed(player)) {
                exposure.remove(id);
                continue;
            }

            boolean looking = ExposureCheck.canSee(player, this, settings);
            int ticks = exposure.getOrDefault(id, 0);
            // Looking adds 1, looking away takes 3: with exposureTicks 100, 60 looking ticks are
            // undone by 20 away. With exposureTicks 0, ticks clamp to 0 yet pass the check below,
            // possessing every unpossessed player in range while possessionEnabled.
            ticks = Mth.m_14045_(looking ? ticks + 1 : ticks - 3, 0, settings.exposureTicks);

            // A drained entry is removed without a report; only positive fractions reach
            // reportExposure, e.g. 60 of 100 reports 0.6.
            if (ticks <= 0) {
                exposure.remove(id);
            } else {
                exposure.put(id, ticks);
                // Report exposure as a 0..1 fraction.
                PossessionManager.get().reportExposure(player, ticks / (float) settings.exposureTicks);
            }

            if (ticks >= settings.exposureTicks && settings.possessionEnabled) {
                exposure.remove(id);
                PossessionManager.get().possess(player);
            }
        }
    }

    private void spawnAmbientParticles() {
        for (int i = 0; i < 2; i++) {
            m_9236_().m_7106_(ParticleTypes.f_123762_,
                this.m_20185_() + (f_19796_.m_188500_() - 0.5) * 1.6,
                this.m_20186_() + f_19796_.m_188500_() * 2.2,
                this.m_20189_() + (f_19796_.m_188500_() - 0.5) * 1.6,
                0.0, 0.01, 0.0);
        }
        if (f_19796_.m_188503_(6) == 0) {
            m_9236_().m_7106_(ParticleTypes.f_123765_,
                this.m_20185_() + (f_19796_.m_188500_() - 0.5) * 1.2,
                this.m_20186_() + 0.4 + f_19796_.m_188500_() * 1.4,
                this.m_20189_() + (f_19796_.m_188500_() - 0.5) * 1.2,
                0.0, 0.0, 0.0);
        }
    }

    // ---------------------------------------------------------------------
    // Invulnerability and relevance
    // ---------------------------------------------------------------------

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    public boolean m_5829_() {
        return false;
    }

    @Override
    public boolean m_6673_(DamageSource source) {
        return true;
    }

    @Override
    public boolean m_6051_() {
        return false;
    }

    @Override
    public boolean m_142391_() {
        return false;
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        this.age = tag.m_128451_("Age");
        // A missing Lifetime falls back to DEFAULT_LIFETIME.
        this.lifetime = tag.m_128441_("Lifetime") ? tag.m_128451_("Lifetime") : DEFAULT_LIFETIME;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("Age", this.age);
        tag.m_128405_("Lifetime", this.lifetime);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }
}
