/*
 * Declares the Forge config section dark_entity with thirteen values, each with a default and, for
 * integers, an allowed range, and builds the ForgeConfigSpec once in the static initialiser. Other
 * code reads settings through get(), which copies the live values into an immutable Settings and
 * caches it until invalidate() is called; set() replaces the cache and writes the values back into
 * the config. The Settings.Builder defaults match the ones declared here, which matters because
 * get() hands out Settings.defaults() while the config is not loaded.
 */
package com.nordeza.config;

import com.nordeza.NordeZa;

import net.minecraftforge.common.ForgeConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Forge config spec for Dark Entity, with a cached {@link Settings} snapshot of its values.
 */
public final class DEConfig {

    public static final ForgeConfigSpec SPEC;

    /**
     * Holds the live config handles; its constructor must run against a ForgeConfigSpec.Builder,
     * which the static block arranges through configure.
     */
    public static final class Values {
        final ForgeConfigSpec.EnumValue<Difficulty> difficulty;
        final ForgeConfigSpec.BooleanValue possessionEnabled;
        final ForgeConfigSpec.IntValue spawnInterval;
        final ForgeConfigSpec.IntValue spawnChance;
        final ForgeConfigSpec.IntValue exposureTicks;
        final ForgeConfigSpec.IntValue viewDistance;
        final ForgeConfigSpec.IntValue hunterMinutes;
        final ForgeConfigSpec.IntValue blindfoldGraceSeconds;
        final ForgeConfigSpec.BooleanValue chatter;
        final ForgeConfigSpec.IntValue mobSnatchChance;
        final ForgeConfigSpec.IntValue blindfoldBreakChance;
        final ForgeConfigSpec.BooleanValue corruptedVillagers;
        final ForgeConfigSpec.IntValue corruptedVillageChance;

        Values(ForgeConfigSpec.Builder b) {
            // The push here and the pop at the end bracket every value into the dark_entity
            // section; a define placed after the pop would land outside it.
            b.comment("Dark Entity").push("dark_entity");

            difficulty = b.comment(
                            "EASY: mist only at night. HARD: day and night, rare by day.",
                            "REALISTIC: any time, far more often, the blindfold obscures your screen, the open sky",
                            "is hostile, forests swarm, and the mist lies to you in chat.")
                    .defineEnum("difficulty", Difficulty.HARD);
            possessionEnabled = b.comment(
                            "Master switch. When false the mist still appears but never takes hold of anyone.")
                    .define("possessionEnabled", true);
            // The default of 900 ticks is 45 seconds between rolls; the range allows 5 seconds up
            // to 20 minutes.
            spawnInterval = b.comment("Ticks between spawn rolls for each player. 20 ticks = 1 second.")
                    .defineInRange("spawnIntervalTicks", 900, 100, 24000);
            spawnChance = b.comment("Percent chance per roll, before the difficulty weighting.")
                    .defineInRange("spawnChancePercent", 40, 1, 100);
            // The default of 45 ticks is 2.25 seconds of unbroken gaze.
            exposureTicks = b.comment("Ticks of unbroken eye contact before the mist takes you. Look away to reset.")
                    .defineInRange("exposureTicks", 45, 5, 400);
            viewDistance = b.comment("How far away, in blocks, the mist can still catch your eye.")
                    .defineInRange("viewDistanceBlocks", 34, 4, 96);
            hunterMinutes = b.comment("Multiplayer only: minutes a possessed player has to unmask someone else.")
                    .defineInRange("hunterMinutes", 10, 1, 60);
            blindfoldGraceSeconds = b.comment(
                            "Seconds an unmasked player has to get a new blindfold before the mist is shown to them.")
                    .defineInRange("blindfoldGraceSeconds", 30, 5, 300);
            chatter = b.comment(
                            "REALISTIC only: let the mist write in chat to lure players into the woods,",
                            "including messages dressed up as other mods or as a private message from a friend.")
                    .define("mistChatter", true);
            mobSnatchChance = b.comment(
                            "Percent chance that a hit from a mob that can see knocks your blindfold off.",
                            "Blind mobs (the entity type tag nordeza:blind, which holds the warden) never can.",
                            "Corrupted villagers get double this.")
                    .defineInRange("mobSnatchChancePercent", 25, 0, 100);
            blindfoldBreakChance = b.comment(
                            "Of the blindfolds knocked off, the percent destroyed outright.",
                            "The rest land on the floor where you can pick them back up.")
                    .defineInRange("blindfoldBreakChancePercent", 40, 0, 100);
            corruptedVillagers = b.comment(
                            "Corrupted villagers: mist-taken villagers that hunt blindfolded players.",
                            "HARD and REALISTIC only; EASY never has them whatever this says.")
                    .define("corruptedVillagers", true);
            corruptedVillageChance = b.comment(
                            "Percent of villages that turn out to have been taken. Decided once per village",
                            "from the world seed and its coordinates, so a given village is always the same one.",
                            "Villagers that have been traded with, levelled up or named are never converted.")
                    .defineInRange("corruptedVillageChancePercent", 12, 0, 100);
            b.pop();
        }
    }

    private static final Values VALUES;

    static {
        // configure calls the Values constructor with a fresh builder and returns both the filled
        // Values and the finished spec, so VALUES and SPEC always come from the same build.
        Pair<Values, ForgeConfigSpec> pair = new ForgeConfigSpec.Builder().configure(Values::new);
        VALUES = pair.getLeft();
        SPEC = pair.getRight();
    }

    private DEConfig() {}

    /** Cached snapshot of the current settings; cleared by {@link #invalidate()}. */
    private static Settings cached;

    /** The current settings, read from the config once and then cached. */
    public static Settings get() {
        // The field is read once into a local, so the null check and the return see the same
        // snapshot even if invalidate() runs in between.
        Settings local = cached;
        if (local != null) {
            return local;
        }
        try {
            // The argument order must match the Settings constructor; several parameters share a
            // type, so swapping two of them would still compile and silently exchange settings.
            local = new Settings(
                    VALUES.difficulty.get(),
                    VALUES.possessionEnabled.get(),
                    VALUES.spawnInterval.get(),
                    VALUES.spawnChance.get(),
                    VALUES.exposureTicks.get(),
                    VALUES.viewDistance.get(),
                    VALUES.hunterMinutes.get(),
                    VALUES.blindfoldGraceSeconds.get(),
                    VALUES.chatter.get(),
                    VALUES.mobSnatchChance.get(),
                    VALUES.blindfoldBreakChance.get(),
                    VALUES.corruptedVillagers.get(),
                    VALUES.corruptedVillageChance.get());
        } catch (IllegalStateException e) {
            // Config not loaded yet: fall back to defaults without caching them.
            return Settings.defaults();
        }
        cached = local;
        return local;
    }

    /** Caches the given settings, writes them into the live config and saves it. */
    public static void set(Settings s) {
        // The cache is set before persisting, so get() returns s even if writing to the config
        // fails.
        cached = s;
        try {
            VALUES.difficulty.set(s.difficulty);
            VALUES.possessionEnabled.set(s.possessionEnabled);
            VALUES.spawnInterval.set(s.spawnInterval);
            VALUES.spawnChance.set(s.spawnChance);
            VALUES.exposureTicks.set(s.exposureTicks);
            VALUES.viewDistance.set(s.viewDistance);
            VALUES.hunterMinutes.set(s.hunterMinutes);
            VALUES.blindfoldGraceSeconds.set(s.blindfoldGraceSeconds);
            VALUES.chatter.set(s.chatter);
            VALUES.mobSnatchChance.set(s.mobSnatchChance);
            VALUES.blindfoldBreakChance.set(s.blindfoldBreakChance);
            VALUES.corruptedVillagers.set(s.corruptedVillagers);
            VALUES.corruptedVillageChance.set(s.corruptedVillageChance);
            // A single save call follows once all thirteen values are set, made through the
            // difficulty handle.
            VALUES.difficulty.save();
        } catch (RuntimeException e) {
            // Failures are logged rather than rethrown, and the cache keeps s, so the running game
            // uses the new settings even when they were not written.
            NordeZa.LOGGER.warn("Could not persist Dark Entity settings", e);
        }
    }

    /** Drops the cached snapshot so the next {@link #get()} reads the config again. */
    public static void invalidate() {
        // The next get() rebuilds its snapshot from whatever the config handles hold at that
        // point.
        cached = null;
    }
}
