/*
 * Carries the thirteen Dark Entity settings as final fields, with two derived checks that combine
 * a switch with the Difficulty. Settings.Builder offers mutable fields with defaults and build(),
 * toBuilder() copies an instance into a builder for editing, and write and read move every field
 * through a FriendlyByteBuf in one fixed order. Adding a field means updating the constructor,
 * toBuilder, Builder, build, write, read, equals and hashCode together.
 */
package com.nordeza.config;

import java.util.Objects;

import net.minecraft.network.FriendlyByteBuf;

/**
 * Immutable snapshot of every Dark Entity setting, which can be written to and read from a network buffer.
 */
public final class Settings {

    public final Difficulty difficulty;
    public final boolean possessionEnabled;
    public final int spawnInterval;
    public final int spawnChance;
    public final int exposureTicks;
    public final int viewDistance;
    public final int hunterMinutes;
    public final int blindfoldGraceSeconds;
    public final boolean chatter;
    public final int mobSnatchChance;
    public final int blindfoldBreakChance;
    public final boolean corruptedVillagers;
    public final int corruptedVillageChance;

    /**
     * Nothing is validated here: values outside the ranges declared in DEConfig are kept as given,
     * and difficulty must be non-null for mistTalks and corruptionActive to work.
     */
    public Settings(Difficulty difficulty, boolean possessionEnabled, int spawnInterval, int spawnChance,
                    int exposureTicks, int viewDistance, int hunterMinutes, int blindfoldGraceSeconds,
                    boolean chatter, int mobSnatchChance, int blindfoldBreakChance,
                    boolean corruptedVillagers, int corruptedVillageChance) {
        this.difficulty = difficulty;
        this.possessionEnabled = possessionEnabled;
        this.spawnInterval = spawnInterval;
        this.spawnChance = spawnChance;
        this.exposureTicks = exposureTicks;
        this.viewDistance = viewDistance;
        this.hunterMinutes = hunterMinutes;
        this.blindfoldGraceSeconds = blindfoldGraceSeconds;
        this.chatter = chatter;
        this.mobSnatchChance = mobSnatchChance;
        this.blindfoldBreakChance = blindfoldBreakChance;
        this.corruptedVillagers = corruptedVillagers;
        this.corruptedVillageChance = corruptedVillageChance;
    }

    /** Chatter only counts on a difficulty that speaks. */
    public boolean mistTalks() {
        return chatter && difficulty.speaks();
    }

    /** Corrupted villagers need both their switch and a difficulty that spawns them. */
    public boolean corruptionActive() {
        return corruptedVillagers && difficulty.spawnsCorrupted();
    }

    /** Mutable copy of these settings. */
    public Builder toBuilder() {
        // The builder is a separate object, so later changes to it never alter this instance.
        Builder b = new Builder();
        b.difficulty = difficulty;
        b.possessionEnabled = possessionEnabled;
        b.spawnInterval = spawnInterval;
        b.spawnChance = spawnChance;
        b.exposureTicks = exposureTicks;
        b.viewDistance = viewDistance;
        b.hunterMinutes = hunterMinutes;
        b.blindfoldGraceSeconds = blindfoldGraceSeconds;
        b.chatter = chatter;
        b.mobSnatchChance = mobSnatchChance;
        b.blindfoldBreakChance = blindfoldBreakChance;
        b.corruptedVillagers = corruptedVillagers;
        b.corruptedVillageChance = corruptedVillageChance;
        return b;
    }

    public static final class Builder {
        /**
         * These defaults equal the ones DEConfig defines, so defaults() gives the same values as
         * an untouched config.
         */
        public Difficulty difficulty = Difficulty.HARD;
        public boolean possessionEnabled = true;
        public int spawnInterval = 900;
        public int spawnChance = 40;
        public int exposureTicks = 45;
        public int viewDistance = 34;
        public int hunterMinutes = 10;
        public int blindfoldGraceSeconds = 30;
        public boolean chatter = true;
        public int mobSnatchChance = 25;
        public int blindfoldBreakChance = 40;
        public boolean corruptedVillagers = true;
        public int corruptedVillageChance = 12;

        public Settings build() {
            // Arguments follow constructor order; two same-typed ones swapped here would compile
            // and silently exchange settings.
            return new Settings(difficulty, possessionEnabled, spawnInterval, spawnChance, exposureTicks,
                    viewDistance, hunterMinutes, blindfoldGraceSeconds, chatter, mobSnatchChance,
                    blindfoldBreakChance, corruptedVillagers, corruptedVillageChance);
        }
    }

    /** Field order is the wire format; {@link #read} must match it. */
    public void write(FriendlyByteBuf buf) {
        // Thirteen values go out: the enum first, then booleans and ints in field order, the ints
        // through m_130130_.
        buf.m_130068_(difficulty);
        buf.writeBoolean(possessionEnabled);
        buf.m_130130_(spawnInterval);
        buf.m_130130_(spawnChance);
        buf.m_130130_(exposureTicks);
        buf.m_130130_(viewDistance);
        buf.m_130130_(hunterMinutes);
        buf.m_130130_(blindfoldGraceSeconds);
        buf.writeBoolean(chatter);
        buf.m_130130_(mobSnatchChance);
        buf.m_130130_(blindfoldBreakChance);
        buf.writeBoolean(corruptedVillagers);
        buf.m_130130_(corruptedVillageChance);
    }

    public static Settings read(FriendlyByteBuf buf) {
        // Java evaluates arguments left to right, so each buffer read lands in the parameter at
        // the position write used; the ints are read with m_130242_ to pair with m_130130_.
        return new Settings(
                buf.m_130066_(Difficulty.class),
                buf.readBoolean(),
                buf.m_130242_(),
                buf.m_130242_(),
                buf.m_130242_(),
                buf.m_130242_(),
                buf.m_130242_(),
                buf.m_130242_(),
                buf.readBoolean(),
                buf.m_130242_(),
                buf.m_130242_(),
                buf.readBoolean(),
                buf.m_130242_());
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Settings s)) return false;
        // Difficulty is an enum, so == compares it correctly; every field takes part, the same set
        // passed to Objects.hash below.
        return difficulty == s.difficulty
                && possessionEnabled == s.possessionEnabled
                && spawnInterval == s.spawnInterval
                && spawnChance == s.spawnChance
                && exposureTicks == s.exposureTicks
                && viewDistance == s.viewDistance
                && hunterMinutes == s.hunterMinutes
                && blindfoldGraceSeconds == s.blindfoldGraceSeconds
                && chatter == s.chatter
                && mobSnatchChance == s.mobSnatchChance
                && blindfoldBreakChance == s.blindfoldBreakChance
                && corruptedVillagers == s.corruptedVillagers
                && corruptedVillageChance == s.corruptedVillageChance;
    }

    @Override
    public int hashCode() {
        // Hashing the same thirteen fields that equals compares keeps equal snapshots hashing
        // alike.
        return Objects.hash(difficulty, possessionEnabled, spawnInterval, spawnChance, exposureTicks,
                viewDistance, hunterMinutes, blindfoldGraceSeconds, chatter, mobSnatchChance,
                blindfoldBreakChance, corruptedVillagers, corruptedVillageChance);
    }

    /** The out-of-the-box configuration. */
    public static Settings defaults() {
        // Every field takes the Builder defaults, for example difficulty HARD and spawnInterval
        // 900.
        return new Builder().build();
    }
}
