package com.nordeza.client;

import com.nordeza.net.DENetwork;
import com.nordeza.net.DEPackets;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;

/**
 * The escape minigame. While the struggle key is held, a needle sweeps from
 * 0° to 360°; a hit while the needle is inside the success zone counts as a
 * success. Each hit, and each lap that runs out, sends one result packet to
 * the server and starts a fresh check with a new random zone. Releasing the
 * key resets the sweep.
 */
public final class SkillCheck {
    /**
     * At about 16.4 degrees per tick, the needle spends roughly two ticks inside the 30-degree
     * zone.
     */
    private static final float DEG_PER_TICK = 360f / 22f; // a lap every 22 ticks
    public static final float ZONE_WIDTH = 30f;                 // degrees
    private static final float GREEN_START_MIN = 140f;          // earliest zone start
    /**
     * zoneStart runs from 140 up to, but not reaching, 320, so the zone's far edge stays below 350
     * and every lap passes through it.
     */
    private static final float GREEN_START_MAX = 320f;          // latest zone start
    private static final int LEAD_IN = 10;                      // ticks paused before a hold's sweep

    private static boolean running;
    private static int leadIn;
    private static float angle;
    private static float prevAngle;
    private static float zoneStart;   // start of the success zone, in degrees
    private static int flash;         // result flash timer
    private static boolean flashSuccess;

    private SkillCheck() {}

    /**
     * Hits during the lead-in see false here and are ignored.
     */
    public static boolean isRunning() { return running && leadIn <= 0; }

    /** Start angle of the success zone. */
    public static float zoneStart() { return zoneStart; }

    /** Interpolated needle angle. */
    public static float angle(float partialTick) {
        return Mth.m_14179_(partialTick, prevAngle, angle);
    }

    /** Flash timer after a hit (counts down). */
    public static int flash() { return flash; }
    public static boolean flashSuccess() { return flashSuccess; }

    public static void reset() {
        running = false;
        leadIn = 0;
        angle = 0;
        prevAngle = 0;
        flash = 0;
    }

    /** Drive the sweep. A fresh hold starts a new check and waits out the
     *  lead-in; releasing the key resets the sweep. A finished lap is an
     *  automatic miss. */
    public static void tick(Minecraft mc, boolean holding) {
        // The flash keeps counting down whether or not the key is held.
        if (flash > 0) flash--;
        if (!holding) {
            running = false; // a released hold starts over with a fresh zone
            leadIn = 0;
            angle = 0;
            prevAngle = 0;
            return;
        }
        // The first held tick only arms the check and the lead-in takes the next 10, so the needle
        // first moves on the 12th held tick.
        if (!running) {
            running = true;
            leadIn = LEAD_IN;
            newCheck(mc); // the clock just came up: start from the top
            return;
        }
        if (leadIn > 0) {
            leadIn--;
            return;
        }
        // prevAngle is kept so angle(partialTick) can blend between ticks.
        prevAngle = angle;
        angle += DEG_PER_TICK;
        // Reaching 360 always sends a miss, even while the key is still held.
        if (angle >= 360f) {
            report(false); // ran out the clock
            newCheck(mc);
        }
    }

    /** Hit: reports whether the needle is inside the zone, then starts a
     *  fresh check. */
    public static void hit(Minecraft mc) {
        if (!isRunning()) return;
        // Uses the last ticked angle, not the interpolated one drawn on screen. Both zone edges
        // count as inside.
        boolean success = angle >= zoneStart && angle <= zoneStart + ZONE_WIDTH;
        report(success);
        newCheck(mc);
    }

    /** Resets the needle and picks a new random zone. */
    private static void newCheck(Minecraft mc) {
        angle = 0;
        prevAngle = 0;
        float span = GREEN_START_MAX - GREEN_START_MIN;
        // With no level loaded the zone starts at exactly 140.
        zoneStart = GREEN_START_MIN + (mc.f_91073_ == null ? 0f : mc.f_91073_.f_46441_.m_188501_() * span);
    }

    private static void report(boolean success) {
        flash = 6;
        flashSuccess = success;
        DENetwork.toServer(new DEPackets.StruggleResult(success));
    }
}
