/*
 * Runs a client-only hallucination loop for a possessed player: tick is meant to be called once
 * per client tick, ages and moves every phantom in one shared static list, then counts down two
 * timers that trigger a new phantom or a fake positional sound. spawn picks a kind and a nearby
 * open spot, handing GHOST_MOB off to spawnGhostMob, which builds an entity model that is never
 * added to the level. phantoms exposes the live list itself rather than a copy, and clear empties
 * it whenever there is no player, no level or no possession.
 */
package com.nordeza.client;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Client-side hallucinations for a possessed player. Phantoms and fake sounds
 * exist only on this client; nothing here is ever added to the level.
 *
 * <ul>
 *   <li><b>BLACK_GHOST</b>, <b>WHITE_GHOST</b> — apparitions that drift slowly
 *       along the ground.</li>
 *   <li><b>FIGURE</b> — a tall, motionless silhouette that vanishes once it has
 *       been stared at for a while.</li>
 *   <li><b>ANOMALY</b> — a short-lived, oddly sized shape.</li>
 *   <li><b>GHOST_MOB</b> — a brief, tinted copy of an ordinary mob.</li>
 * </ul>
 */
public final class Hallucinations {

    /**
     * Order matters: spawn draws its non-mob kinds with a bound of values().length - 1, which
     * leaves out the last constant, so GHOST_MOB must stay last.
     */
    public enum Kind { BLACK_GHOST, WHITE_GHOST, FIGURE, ANOMALY, GHOST_MOB }

    /**
     * Mobs from PALE_MOBS are drawn with PALE_TINT, mobs from DARK_MOBS with
     * DARK_TINT.
     */
    private static final EntityType<?>[] PALE_MOBS = {
            EntityType.f_20520_, EntityType.f_20557_, EntityType.f_20510_,
            EntityType.f_20555_, EntityType.f_20492_, EntityType.f_20499_, EntityType.f_20457_
    };
    /**
     * One entry appears in both pools, so that mob can come out with either tint.
     */
    private static final EntityType<?>[] DARK_MOBS = {
            EntityType.f_20501_, EntityType.f_20524_, EntityType.f_20558_,
            EntityType.f_20479_, EntityType.f_20566_, EntityType.f_20492_,
            EntityType.f_20495_, EntityType.f_20513_
    };

    /** Pale tint for pale ghost mobs. */
    private static final float[] PALE_TINT = { 0.94f, 0.96f, 1.0f };
    /** Dark tint for phantoms and dark ghost mobs. */
    private static final float[] DARK_TINT = { 0.05f, 0.04f, 0.08f };

    private static final int MAX_PHANTOMS = 7;
    /**
     * The gap is drawn as MIN_GAP plus a random value below MAX_GAP - MIN_GAP, so waits run from
     * 15 to 69 ticks.
     */
    private static final int MIN_GAP = 15, MAX_GAP = 70; // client ticks between spawns
    private static final double MIN_RANGE = 6, MAX_RANGE = 26;
    private static final double STARE_DOT = 0.978;  // ~12°: being looked directly at
    private static final int STARE_LIMIT = 12;      // ticks stared at before it flees

    /**
     * Mutable per-phantom state; pos, age and stared change every tick, while the final fields are
     * fixed when it spawns.
     */
    public static final class Phantom {
        public final Kind kind;
        public Vec3 pos;
        public Vec3 drift;
        public int age;
        public final int life;
        public final float scale;
        public final float yaw;
        /** Non-null only for GHOST_MOB phantoms. Never added to the level. */
        @Nullable public final Entity model;
        /** RGB tint, pale or dark. */
        public final float[] tint;
        public int stared; // FIGURE: ticks currently stared at

        Phantom(Kind kind, Vec3 pos, Vec3 drift, int life, float scale,
                float yaw, @Nullable Entity model, float[] tint) {
            this.kind = kind; this.pos = pos; this.drift = drift;
            this.life = life; this.scale = scale; this.yaw = yaw;
            this.model = model; this.tint = tint;
        }

        /** Fade in over 10 ticks, out over 10 ticks. */
        public float alpha() {
            // Example: age 5 and life 100 give in 0.5 and out 1, so alpha is 0.5; at age 95 out
            // drops to 0.5 the same way.
            float in = Math.min(1f, age / 10f);
            float out = Math.min(1f, (life - age) / 10f);
            return Math.max(0f, Math.min(in, out));
        }
    }

    private static final List<Phantom> PHANTOMS = new ArrayList<>();
    /**
     * Both countdowns start at 0, so the first possessed tick spawns a phantom and plays a sound
     * straight away.
     */
    private static int nextSpawn;
    private static int nextSound;

    private Hallucinations() {}

    public static List<Phantom> phantoms() { return PHANTOMS; }

    public static void clear() {
        PHANTOMS.clear();
        nextSpawn = 0;
        nextSound = 0;
    }

    public static void tick(Minecraft mc) {
        LocalPlayer player = mc.f_91074_;
        ClientLevel level = mc.f_91073_;
        // Any missing precondition wipes every phantom and resets both timers, so nothing lingers
        // after possession ends.
        if (player == null || level == null || !ClientState.possessed) {
            if (!PHANTOMS.isEmpty()) clear();
            return;
        }
        RandomSource rand = player.m_217043_();
        Vec3 eye = player.m_146892_();
        Vec3 look = player.m_20154_();

        // An explicit iterator is used so phantoms can be removed while the list is walked.
        Iterator<Phantom> it = PHANTOMS.iterator();
        while (it.hasNext()) {
            Phantom p = it.next();
            p.age++;
            p.pos = p.pos.m_82549_(p.drift);
            if (p.model != null) p.model.f_19797_++; // keep the mob's poses animating
            // A phantom is dropped once its age reaches its life or once its position, measured
            // against the eye, exceeds 64 * 64.
            if (p.age >= p.life || p.pos.m_82557_(eye) > 64 * 64) {
                it.remove();
                continue;
            }
            if (p.kind == Kind.FIGURE) {
                double dist = p.pos.m_82520_(0, 1, 0).m_82546_(eye).m_82553_();
                Vec3 toFig = p.pos.m_82520_(0, 1, 0).m_82546_(eye).m_82541_();
                // The figure counts as stared at only while the view direction lines up within
                // STARE_DOT of the direction to a point one block above its base; the distance
                // guard skips this when that point sits on the eye.
                boolean stared = dist > 0.0001 && look.m_82526_(toFig) > STARE_DOT;
                p.stared = stared ? p.stared + 1 : 0;
                // The count resets to 0 on any tick without a stare, so it takes 13 consecutive
                // stared ticks to make a figure vanish.
                if (p.stared > STARE_LIMIT) it.remove(); // stared at too long
            }
        }

        if (--nextSpawn <= 0) {
            nextSpawn = MIN_GAP + rand.m_188503_(MAX_GAP - MIN_GAP);
            // The timer is reset before the cap check, so when seven phantoms already exist that
            // slot is skipped and a whole new gap must pass.
            if (PHANTOMS.size() < MAX_PHANTOMS) spawn(level, player, rand);
        }
        if (--nextSound <= 0) {
            // Sounds come every 50 to 229 ticks, independently of spawns.
            nextSound = 50 + rand.m_188503_(180);
            playFakeSound(level, player, rand);
        }
    }

    private static void spawn(ClientLevel level, LocalPlayer player, RandomSource rand) {
        // About 6 draws in 10 give GHOST_MOB; the rest are spread evenly over the other four
        // kinds.
        Kind kind = rand.m_188503_(10) < 6 ? Kind.GHOST_MOB
                : Kind.values()[rand.m_188503_(Kind.values().length - 1)]; // mob encounters ~60% of spawns
        // Up to 8 random spots on a ring 6 to 26 blocks out are tried; if none is open, nothing
        // spawns until the next gap.
        for (int tries = 0; tries < 8; tries++) {
            double ang = rand.m_188500_() * Math.PI * 2;
            double dist = MIN_RANGE + rand.m_188500_() * (MAX_RANGE - MIN_RANGE);
            double x = player.m_20185_() + Math.cos(ang) * dist;
            double z = player.m_20189_() + Math.sin(ang) * dist;
            double y = player.m_20186_() + rand.m_188503_(5) - 2;
            BlockPos ground = BlockPos.m_274561_(x, y, z);
            // Phantoms only appear in open space, not inside blocks.
            if (level.m_8055_(ground).m_60812_(level, ground).m_83281_()) {
                // The height snaps to the whole-block y of the tested block, which sits from 2
                // below to 2 above the player's height.
                Vec3 pos = new Vec3(x, ground.m_123342_(), z);
                float yaw = rand.m_188501_() * 360f;
                if (kind == Kind.GHOST_MOB) { spawnGhostMob(level, pos, yaw, rand); return; }
                Vec3 drift = switch (kind) {
                    case FIGURE, ANOMALY -> Vec3.f_82478_; // figure/anomaly hold still
                    default -> new Vec3(rand.m_188500_() - 0.5, 0, rand.m_188500_() - 0.5)
                            .m_82541_().m_82490_(0.012); // ghosts glide horizontally
                };
                // Lifetimes: FIGURE 100 to 179 ticks, ANOMALY 25 to 59, ghosts 60 to 119.
                int life = switch (kind) {
                    case FIGURE -> 100 + rand.m_188503_(80);
                    case ANOMALY -> 25 + rand.m_188503_(35);
                    default -> 60 + rand.m_188503_(60);
                };
                float scale = switch (kind) {
                    case FIGURE -> 2.6f + rand.m_188501_() * 0.6f;
                    case ANOMALY -> 1.0f + rand.m_188501_() * 0.8f;
                    default -> 1.8f + rand.m_188501_() * 0.5f;
                };
                // Only non-mob phantoms reach this point, and they always get DARK_TINT with no
                // model.
                PHANTOMS.add(new Phantom(kind, pos, drift, life, scale, yaw, null, DARK_TINT));
                return;
            }
        }
    }

    /** A fleeting flash of a familiar mob — never added to the level. */
    private static void spawnGhostMob(ClientLevel level, Vec3 pos, float yaw, RandomSource rand) {
        boolean pale = rand.m_188499_();
        EntityType<?>[] pool = pale ? PALE_MOBS : DARK_MOBS;
        EntityType<?> type = pool[rand.m_188503_(pool.length)];
        // If the type yields no entity, this spawn slot is simply lost.
        Entity model = type.m_20615_(level);
        if (model == null) return;
        model.m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
        // The yaw goes into the plain fields as well as through the setter, so every rotation
        // value the model carries starts out equal.
        model.m_146922_(yaw);
        model.f_19859_ = yaw;
        model.m_146867_();
        if (model instanceof LivingEntity living) {
            living.f_20883_ = yaw;
            living.f_20884_ = yaw;
            living.f_20885_ = yaw;
            living.f_20886_ = yaw;
        }
        // Ghost mobs keep still at scale 1 and last 90 to 199 ticks.
        PHANTOMS.add(new Phantom(Kind.GHOST_MOB, pos, Vec3.f_82478_, 90 + rand.m_188503_(110), 1f,
                yaw, model, pale ? PALE_TINT : DARK_TINT));
    }

    private static void playFakeSound(ClientLevel level, LocalPlayer player, RandomSource rand) {
        double ang = rand.m_188500_() * Math.PI * 2;
        double dist = 4 + rand.m_188500_() * 12;
        double x = player.m_20185_() + Math.cos(ang) * dist;
        double z = player.m_20189_() + Math.sin(ang) * dist;
        // Each of the four sounds has an equal chance and plays at the player's height, 4 to 16
        // blocks away, with a random pitch.
        switch (rand.m_188503_(4)) {
            case 0 -> level.m_7785_(x, player.m_20186_(), z, SoundEvents.f_11689_.get(),
                    SoundSource.AMBIENT, 0.7f, 0.6f + rand.m_188501_() * 0.3f, false);
            case 1 -> level.m_7785_(x, player.m_20186_(), z, SoundEvents.f_12404_,
                    SoundSource.AMBIENT, 0.6f, 0.5f + rand.m_188501_() * 0.4f, false);
            case 2 -> level.m_7785_(x, player.m_20186_(), z, SoundEvents.f_12341_,
                    SoundSource.AMBIENT, 0.5f, 0.5f + rand.m_188501_() * 0.2f, false);
            default -> level.m_7785_(x, player.m_20186_(), z, SoundEvents.f_215766_,
                    SoundSource.AMBIENT, 0.5f, 0.7f + rand.m_188501_() * 0.5f, false);
        }
    }
}
