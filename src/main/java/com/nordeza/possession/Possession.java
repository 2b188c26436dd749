package com.nordeza.possession;

import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/** Per-player state for one possession. */
public final class Possession {
	public final Mode mode;
	public int ticks;

	public enum Mode { LETHAL, HUNTER }

	// ---- two-phase behaviour ------------------------------------------------
	public enum Phase { WANDER, HUNT }
	public Phase phase = Phase.WANDER;

	// ---- wander phase -------------------------------------------------------
	/** Tick at which this possession moves on to HUNT. */
	public int wanderUntil;
	public int nextWanderMove;
	public int nextLookChange;
	public int freezeTicks;
	public float wanderYaw;
	public float wanderPitch;

	// ---- tactics ------------------------------------------------------------
	/** Current behaviour, or null while between tactics. */
	@Nullable
	public Tactic tactic;
	/** Ticks on the current tactic. */
	public int tacticTicks;
	/** Where movement is heading, if anywhere. */
	@Nullable
	public Vec3 target;
	/** Tactics in a row that found nothing. */
	public int consecutiveFailures;
	/** SEEK legs taken this possession. */
	public int seeks;
	/** How far out the finders are looking. */
	public int radiusTier;
	/** Ticks of the current grip. */
	public int gripTicks;

	// ---- stall detection ----------------------------------------------------
	@Nullable
	public Vec3 lastPos;
	public int stuckTicks;
	/**
	 * Starts at the maximum so that the first measured distance always counts as closer.
	 */
	public double bestDistance = Double.MAX_VALUE;
	public int stallTicks;
	/** Set while falling, so standing still does not count as stuck. */
	public boolean falling;
	/** Ticks of flight used to get past terrain, or 0 for ground movement. */
	public int navFlightTicks;
	/** The player's own flight state, saved before the possession changes it. */
	public boolean couldFly;
	public boolean wasFlying;

	/** Input this tick. */
	public float yaw;
	public float pitch;
	public byte forward;
	public byte strafe;
	public byte flags; // 1 = jump/up, 2 = crawl/down

	/** Tick limit for this possession. */
	public int deadline;

	/**
	 * Every possession starts in WANDER; the deadline is kept exactly as given.
	 */
	public Possession(Mode mode, int deadline) {
		this.mode = mode;
		this.deadline = deadline;
	}

	/**
	 * Clears only per-tactic progress. consecutiveFailures, seeks, radiusTier, gripTicks and
	 * navFlightTicks carry over to the next tactic.
	 */
	public void resetTacticProgress() {
		tacticTicks = 0;
		stuckTicks = 0;
		stallTicks = 0;
		lastPos = null;
		bestDistance = Double.MAX_VALUE;
		falling = false;
	}
}
