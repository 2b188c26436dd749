package com.nordeza.config;

import java.util.Locale;

/**
 * The three difficulty modes. Each mode describes, in one place, how the entity behaves:
 * spawn weighting, vision, the sky check, forest affinity, speech and corruption.
 */
public enum Difficulty {

    /** No daytime spawns and no special behaviours. */
    EASY(0.0F, 1.0F, false, false, false, false, false),

    /** Reduced daytime spawns; spawns corrupted. Also the fallback for unknown names. */
    HARD(0.35F, 1.0F, false, false, false, false, true),

    /** Every behaviour enabled, full daytime spawns and a higher spawn frequency. */
    REALISTIC(1.0F, 1.75F, true, true, true, true, true);

    /** Spawn weight factor applied outside night hours. */
    private final float dayWeight;
    /** Overall spawn weight multiplier. */
    private final float frequency;
    private final boolean blindfoldObscures;
    private final boolean skyHostile;
    private final boolean forestAffinity;
    private final boolean speaks;
    private final boolean corrupts;

    Difficulty(float dayWeight, float frequency, boolean blindfoldObscures, boolean skyHostile,
            boolean forestAffinity, boolean speaks, boolean corrupts) {
        this.dayWeight = dayWeight;
        this.frequency = frequency;
        this.blindfoldObscures = blindfoldObscures;
        this.skyHostile = skyHostile;
        this.forestAffinity = forestAffinity;
        this.speaks = speaks;
        this.corrupts = corrupts;
    }

    public boolean blindfoldObscuresScreen() { return this.blindfoldObscures; }

    public boolean skyIsHostile() { return this.skyHostile; }

    public boolean lovesForests() { return this.forestAffinity; }

    public boolean speaks() { return this.speaks; }

    public boolean spawnsCorrupted() { return this.corrupts; }

    /** Night is ticks 13000 to 23000 of the day cycle; outside it the day weight applies. */
    public float spawnWeight(long dayTime) {
        // floorMod keeps the tick in 0..23999 even for a negative day time, where % would go
        // negative and never count as night; -11000 maps to 13000, which is night.
        long t = Math.floorMod(dayTime, 24000L);
        // The start tick is night and 23000 is day again. REALISTIC at night gives 1.75 × 1.0 =
        // 1.75; HARD by day gives 1.0 × 0.35 = 0.35; EASY by day gives 0.
        boolean night = t >= 13000L && t < 23000L;
        return this.frequency * (night ? 1.0F : this.dayWeight);
    }

    /** Lang key: {@code gui.nordeza.difficulty.easy}, ... */
    public String translationKey() {
        // Locale.ROOT keeps the key stable under locales such as Turkish, where "I" lowercases to
        // a dotless i.
        return "gui.nordeza.difficulty." + this.name().toLowerCase(Locale.ROOT);
    }

    /** Lang key for the mode's description: {@code <translationKey()>.desc}. */
    public String descriptionKey() {
        return this.translationKey() + ".desc";
    }

    /** Case-insensitive lookup by mode name; unknown values fall back to {@link #HARD}. */
    public static Difficulty byName(String name) {
        for (Difficulty d : values()) {
            // equalsIgnoreCase is false for null, so a null name also yields HARD.
            if (d.name().equalsIgnoreCase(name)) {
                return d;
            }
        }
        return HARD;
    }
}
