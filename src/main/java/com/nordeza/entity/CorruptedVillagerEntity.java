package com.nordeza.entity;

import com.nordeza.config.DEConfig;
import com.nordeza.entity.ai.AbductGoal;
import com.nordeza.item.BlindfoldItem;
import com.nordeza.net.DENetwork;
import com.nordeza.net.DEPackets;
import com.nordeza.possession.BlindfoldKnockOff;
import com.nordeza.possession.PossessionManager;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * A corrupted villager that hunts players, prioritising those wearing a blindfold.
 *
 * Behaviour:
 *  - Grabs a player and carries them, as a passenger, toward the nearest Dark Mist
 *    (summoning one if none is near).
 *  - The carried player can struggle; enough successful struggles free them and start a
 *    cooldown before this villager can grab again (the player gets to run).
 *  - Reaching the mist releases the player, turns them toward it and possesses them.
 */
public class CorruptedVillagerEntity extends Monster {

    /** Hunt range for blindfolded players. */
    private static final float BLINDFOLD_HUNT_RANGE = 40f;

    /** Struggle points required to break free. */
    public static final int STRUGGLE_REQUIRED = 5;
    /** Minimum ticks between two counted struggle attempts. */
    private static final int STRUGGLE_COOLDOWN = 8;
    /** After an escape or a delivery, this villager can't grab again for this long (the "run" window). */
    private static final int ESCAPE_COOLDOWN = 200;
    /** Distance to the destination mist at which the player is delivered. */
    private static final double DELIVERY_RANGE = 5.0;
    /** Carry speed, "quick panicked unencumbered walk". */
    private static final double CARRY_SPEED = 0.78;

    private int grabCooldown;
    private int struggle;
    private int lastStruggleTick;
    @Nullable private DarkMistEntity destination;

    public CorruptedVillagerEntity(EntityType<? extends CorruptedVillagerEntity> type, Level level) {
        super(type, level);
        this.f_21364_ = 6;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
            .m_22268_(Attributes.f_22276_, 24.0D)
            .m_22268_(Attributes.f_22279_, 0.27D)
            .m_22268_(Attributes.f_22281_, 0.0D)
            .m_22268_(Attributes.f_22284_, 2.0D)
            .m_22268_(Attributes.f_22277_, 40.0D);
    }

    public static boolean checkSpawnRules(EntityType<CorruptedVillagerEntity> type, ServerLevelAccessor level,
                                          MobSpawnType spawnType, BlockPos pos, RandomSource random) {
        // The config gate is tested before the standard monster rules, so with corruptionActive
        // off this returns false whatever the position or spawn type.
        if (!DEConfig.get().corruptionActive()) return false;
        return Monster.m_219013_(type, level, spawnType, pos, random);
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new AbductGoal(this));
        this.f_21345_.m_25352_(7, new WaterAvoidingRandomStrollGoal(this, 0.8D));
        this.f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 12.0F));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));

        // Hunting rules: retaliate, then blindfolded players, then anyone.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, 10, false, false,
            living -> living instanceof Player player && BlindfoldItem.isWearing(player)));
        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    // ---------------------------------------------------------------------
    // Grab state
    // ---------------------------------------------------------------------

    /** True while something is riding this villager. */
    public boolean isCarrying() {
        return !this.m_20197_().isEmpty();
    }

    @Nullable
    public ServerPlayer getCarried() {
        return this.m_146895_() instanceof ServerPlayer sp ? sp : null;
    }

    public boolean canGrab() {
        return grabCooldown <= 0 && !isCarrying();
    }

    public double carrySpeed() {
        return CARRY_SPEED;
    }

    @Nullable
    public DarkMistEntity destination() {
        return destination;
    }

    /** Grab a player and start carrying them toward a Dark Mist. */
    public void grab(ServerPlayer player) {
        // The cooldown and carrying test run before any side effect, so a refused grab leaves the
        // blindfold and the player's current ride untouched.
        if (!canGrab() || !player.m_6084_() || player.m_5833_()) return;
        ServerLevel level = (ServerLevel) this.m_9236_();

        // Knock any blindfold off and free the player from whatever they are riding.
        BlindfoldKnockOff.forceKnockOff(player, this);
        player.m_8127_();

        // If mounting fails the grab stops here, with the blindfold already knocked off but
        // struggle, target, destination, sound and message left as they were.
        if (!player.m_7998_(this, true)) return;

        // Each grab starts the meter from zero, whatever an earlier carry left behind.
        this.struggle = 0;
        m_6710_(null);
        // The destination is chosen once per grab; the tick only re-resolves it when it is null or
        // fails m_6084_.
        resolveDestination(level);

        level.m_5594_(null, m_20183_(), SoundEvents.f_12616_,
            SoundSource.HOSTILE, 1.0F, 0.5F);
        level.m_8767_(ParticleTypes.f_123765_, this.m_20185_(), this.m_20186_() + 1.4, this.m_20189_(), 25, 0.4, 0.5, 0.4, 0.02);
        player.m_213846_(Component.m_237115_("message.nordeza.abducted")
            .m_130940_(ChatFormatting.DARK_RED));
        sendState(player);
    }

    /** Drop the grabbed player. {@code escaped} decides whether they get the run window. */
    public void releaseCarried(boolean escaped) {
        ServerPlayer player = getCarried();
        if (player == null) return;
        // Where the player hung, read before the dismount moves them onto this villager.
        Vec3 heldAt = player.m_20182_();
        // The meter is reset on every release; only an escape adds the run window here, delivery
        // sets its own and the failed-check release in the tick sets none.
        player.m_8127_();
        this.struggle = 0;

        if (escaped) {
            this.grabCooldown = ESCAPE_COOLDOWN;
            this.m_6710_(null);
            Vec3 away = heldAt.m_82546_(this.m_20182_()).m_82541_();
            // Escape throw: 0.45 times the horizontal part of the unit vector from this villager
            // to where the player hung, plus 0.42 upward.
            player.m_20334_(away.f_82479_ * 0.45, 0.42, away.f_82481_ * 0.45);
            player.f_19864_ = true;
            player.m_213846_(Component.m_237115_("message.nordeza.abduct.escaped")
                .m_130940_(ChatFormatting.GREEN));
            this.m_9236_().m_5594_(null, m_20183_(), SoundEvents.f_12646_,
                SoundSource.HOSTILE, 1.0F, 1.4F);
        }
        // Sent on every release, escaped or not, so the client's meter closes with (false, 0,
        // STRUGGLE_REQUIRED).
        DENetwork.toPlayer(player, new DEPackets.AbductionState(false, 0, STRUGGLE_REQUIRED));
    }

    /**
     * Apply one struggle attempt: success raises the meter, failure lowers it. Attempts closer
     * together than {@link #STRUGGLE_COOLDOWN} ticks are ignored.
     */
    public void onStruggleResult(ServerPlayer player, boolean success) {
        // Only the player currently carried may struggle; reports from anyone else, or after
        // release, are dropped.
        if (getCarried() != player) return;
        // lastStruggleTick starts at 0, so while f_19797_ is below STRUGGLE_COOLDOWN every attempt
        // is ignored; ignored attempts never move lastStruggleTick.
        if (this.f_19797_ - lastStruggleTick < STRUGGLE_COOLDOWN) return;
        this.lastStruggleTick = this.f_19797_;

        // Clamped to 0..STRUGGLE_REQUIRED, so a failure at 0 stays 0. Breaking free takes five net
        // successes, e.g. 6 successes and 1 failure; at 8 ticks apart, the fifth counted success
        // comes 32 ticks after the first at best.
        this.struggle = Mth.m_14045_(success ? struggle + 1 : struggle - 1, 0, STRUGGLE_REQUIRED);
        this.m_9236_().m_5594_(null, m_20183_(),
            success ? SoundEvents.f_144243_ : SoundEvents.f_12018_,
            SoundSource.PLAYERS, 0.6F, success ? 1.6F : 0.8F);

        if (this.struggle >= STRUGGLE_REQUIRED) {
            // releaseCarried sends the closing state itself, so no sendState follows an escape.
            releaseCarried(true);
        } else {
            sendState(player);
        }
    }

    private void sendState(ServerPlayer player) {
        DENetwork.toPlayer(player,
            new DEPackets.AbductionState(true, struggle, STRUGGLE_REQUIRED));
    }

    /** Nearest Dark Mist within 96 blocks, or a newly summoned one if there is none. */
    private void resolveDestination(ServerLevel level) {
        DarkMistEntity nearest = null;
        double best = Double.MAX_VALUE;
        for (DarkMistEntity mist : level.m_45976_(DarkMistEntity.class,
                this.m_20191_().m_82400_(96.0))) {
            // Squared distances are only compared with each other, so the nearest mist in the box
            // grown by 96 wins; an empty search falls through to summoning.
            double d = mist.m_20280_(this);
            if (d < best) { best = d; nearest = mist; }
        }
        if (nearest == null) {
            nearest = MistSpawner.summonNear(level, this.m_20182_());
        }
        this.destination = nearest;
    }

    // ---------------------------------------------------------------------
    // Tick
    // ---------------------------------------------------------------------

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) return;

        // Counts down on every server tick, carrying or not; ESCAPE_COOLDOWN 200 is 10 seconds at
        // 20 ticks a second.
        if (grabCooldown > 0) grabCooldown--;

        ServerPlayer carried = getCarried();
        if (carried == null) {
            // No passenger: the destination is dropped so the next grab resolves a fresh one.
            this.destination = null;
            return;
        }

        // Re-mount the player if they were dismounted.
        if (carried.m_20202_() != this) {
            // Re-mounting comes before the checks below, so a player failing them is first
            // re-mounted and then released on the same tick.
            carried.m_7998_(this, true);
        }

        if (!carried.m_6084_() || carried.m_5833_() || !carried.m_9236_().equals(this.m_9236_())) {
            // Released without the run window: no throw and no cooldown.
            releaseCarried(false);
            return;
        }

        // Carry toward the mist; deliver on arrival.
        ServerLevel level = (ServerLevel) this.m_9236_();
        if (destination == null || !destination.m_6084_()) {
            resolveDestination(level);
        }
        // DELIVERY_RANGE is compared squared, 5 * 5 = 25, against m_20280_.
        if (destination != null && m_20280_(destination) < DELIVERY_RANGE * DELIVERY_RANGE) {
            deliver(carried, destination);
        }
    }

    private void deliver(ServerPlayer player, DarkMistEntity mist) {
        // Face the player toward the mist so the conversion is unmistakable.
        Vec3 toMist = mist.m_20191_().m_82399_().m_82546_(player.m_146892_());
        // Yaw is the horizontal angle in degrees minus 90: a mist straight along +z (x 0, z 1)
        // gives 90 - 90 = yaw 0.
        float yaw = (float) (Mth.m_14136_(toMist.f_82481_, toMist.f_82479_) * (180.0F / Math.PI)) - 90.0F;
        // Pitch is the negated elevation angle, clamped to -89..89: a mist 1 up and 1 away
        // horizontally gives -45, looking up.
        float pitch = (float) Mth.m_14008_(-(Mth.m_14136_(toMist.f_82480_, toMist.m_165924_()) * (180.0F / Math.PI)),
            -89.0, 89.0);

        // Released before the position and rotation are sent, so the player is no longer a
        // passenger; false means no throw and no cooldown from the release itself.
        releaseCarried(false);
        player.f_8906_.m_9774_(player.m_20185_(), player.m_20186_(), player.m_20189_(), yaw, pitch);
        player.m_213846_(Component.m_237115_("message.nordeza.abduct.delivered")
            .m_130940_(ChatFormatting.DARK_RED));

        // After this, a brief window before this grabber can grab again.
        this.grabCooldown = ESCAPE_COOLDOWN;

        // Possession runs last, after the cooldown is set; unlike the mist's own paths this call
        // does not check possessionEnabled.
        PossessionManager.get().possess(player);
    }

    // ---------------------------------------------------------------------
    // Riding: we carry exactly one player, with no rider controls.
    // ---------------------------------------------------------------------

    @Override
    protected boolean m_7310_(Entity passenger) {
        // At most one passenger; with canGrab this keeps getCarried to a single player.
        return this.m_20197_().isEmpty();
    }

    @Nullable @Override public LivingEntity m_6688_() { return null; }
    @Override public double m_6048_() { return this.m_20206_() * 0.52D; }

    @Override
    protected void m_19956_(Entity passenger, Entity.MoveFunction move) {
        if (!this.m_20363_(passenger)) return;
        // Hang the player in front of us.
        float yaw = this.f_20883_ * 0.017453292F;
        double forward = 0.4D;
        move.m_20372_(passenger,
            this.m_20185_() - Mth.m_14031_(yaw) * forward,
            this.m_20186_() + this.m_6048_(),
            this.m_20189_() + Mth.m_14089_(yaw) * forward);
    }

    @Override
    public Vec3 m_7688_(LivingEntity passenger) {
        // Dismount spot is this villager's own position raised 0.1.
        return this.m_20182_().m_82520_(0, 0.1, 0);
    }

    @Override
    public void m_6667_(DamageSource source) {
        // Killing the grabber must never strand a player riding it.
        releaseCarried(true);
        // Release runs before super so getCarried still finds the passenger; dying counts as an
        // escape, giving the throw and the cooldown.
        super.m_6667_(source);
    }

    // ---------------------------------------------------------------------
    // Dread + media
    // ---------------------------------------------------------------------

    @Override
    public void m_8107_() {
        super.m_8107_();
        if (this.m_9236_().f_46443_) spawnCorruptionParticles();
    }

    private void spawnCorruptionParticles() {
        // Client side only: f_123762_ on half the ticks, f_123765_ on about 1 tick in 14.
        if (this.f_19796_.m_188503_(2) == 0) {
            this.m_9236_().m_7106_(ParticleTypes.f_123762_,
                this.m_20185_() + (this.f_19796_.m_188500_() - 0.5) * 0.8,
                this.m_20186_() + this.f_19796_.m_188500_() * 1.8,
                this.m_20189_() + (this.f_19796_.m_188500_() - 0.5) * 0.8,
                0.0, 0.01, 0.0);
        }
        if (this.f_19796_.m_188503_(14) == 0) {
            this.m_9236_().m_7106_(ParticleTypes.f_123765_,
                this.m_20185_() + (this.f_19796_.m_188500_() - 0.5) * 0.6,
                this.m_20186_() + 1.2 + this.f_19796_.m_188500_() * 0.6,
                this.m_20189_() + (this.f_19796_.m_188500_() - 0.5) * 0.6,
                0.0, 0.0, 0.0);
        }
    }

    @Nullable @Override protected SoundEvent m_7515_() { return SoundEvents.f_12615_; }
    @Override protected SoundEvent m_7975_(DamageSource source) { return SoundEvents.f_12646_; }
    @Override protected SoundEvent m_5592_() { return SoundEvents.f_12645_; }
    @Override protected void m_7355_(BlockPos pos, BlockState state) {
        this.m_5496_(SoundEvents.f_12647_, 0.15F, 1.0F);
    }

    @Override
    public boolean m_21527_() {
        return false;
    }
}
