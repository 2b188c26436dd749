package com.nordeza.client;

import com.nordeza.config.Settings;
import com.nordeza.entity.CorruptedVillagerEntity;

import net.minecraft.util.Mth;

/**
 * Everything the client knows about the effect, owned in one place. Written by
 * {@link ClientPacketHandler} and read by the HUD, the input handler and the
 * visual effects.
 */
public final class ClientState {
    private ClientState() {}

    // --- settings (mirrored from the server) --------------------------------
    public static Settings settings = Settings.defaults();

    // --- possession ----------------------------------------------------------
    public static boolean possessed;
    public static boolean hunter;
    public static int hunterTicksLeft;

    /** Exposure fraction from the server, 0..1. */
    public static float exposure;
    /** The same value, eased for display. */
    public static float exposureShown;

    /** Ticks left in the post-blindfold grace window, or -1 if not shown. */
    public static int graceTicks = -1;

    // --- abduction -------------------------------------------------------------
    /** Being carried off; the struggle skill check runs while this is set. */
    public static boolean abducted;
    public static int struggleProgress;
    /**
     * Default until the first abduction packet; reset() leaves it unchanged.
     */
    public static int struggleRequired = CorruptedVillagerEntity.STRUGGLE_REQUIRED;

    // --- driver (only meaningful while locked out) -------------------------------
    /** True once a control packet has arrived for the current possession. */
    public static boolean hasControl;
    public static float targetYaw;
    public static float targetPitch;
    /**
     * Signed: positive and negative pick opposite keys, and the value itself is the impulse.
     */
    public static byte forward;
    public static byte strafe;
    /**
     * Bit field: 1 and 2 drive two input booleans, 4 requests sprint.
     */
    public static byte flags;

    /** The smoothed camera angles last applied. */
    public static float appliedYaw;
    public static float appliedPitch;
    public static boolean rotationInitialised;
    /** Set once the rotation has been pushed into the player object this tick. */
    public static boolean rotationAppliedThisTick;

    public static boolean lockedOut() {
        // A possessed hunter is not locked out.
        return possessed && !hunter;
    }

    /**
     * Settings, the target angles and struggleRequired are left as they are.
     */
    public static void reset() {
        possessed = false;
        hunter = false;
        hunterTicksLeft = 0;
        exposure = 0;
        exposureShown = 0;
        graceTicks = -1;
        abducted = false;
        struggleProgress = 0;
        hasControl = false;
        forward = 0;
        strafe = 0;
        flags = 0;
        // Cleared so the next lockout re-seeds from the camera.
        rotationInitialised = false;
        rotationAppliedThisTick = false;
    }

    /** Called once per client tick. */
    public static void tickVisuals() {
        exposureShown = Mth.m_14179_(0.25F, exposureShown, exposure);
        // Snapped to zero below 0.005, so the eased value actually reaches 0 once exposure is
        // dropped.
        if (exposureShown < 0.005F) exposureShown = 0;
    }
}
