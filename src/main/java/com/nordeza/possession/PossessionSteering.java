package com.nordeza.possession;

import com.nordeza.net.DEPackets;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Turns a possession's target into one tick of movement input. Instead of a
 * single probe straight at the goal, a spread of headings is probed each tick
 * and the first walkable one, closest to the direct heading, is taken.
 */
public final class PossessionSteering {

	// ---- steering ---------------------------------------------------------------------

	/** Reach of the probe ahead of the player, in blocks. */
	private static final double PROBE_REACH = 0.85;

	/** One tick of movement input. */
	public static final class Frame {
		public float yaw;
		public float pitch;
		public byte forward;
		public byte strafe;
		public byte flags;
		/** Set when the player should fly rather than walk. */
		public boolean wantFlight;
	}


	/** Offsets from the direct heading, tried in order from straight ahead outwards. */
	private static final float[] HEADING_OFFSETS = {
			0f, 25f, -25f, 50f, -50f, 80f, -80f, 115f, -115f, 150f, -150f, 180f,
	};
	/** Air supply below which a submerged player looks up toward the surface. */
	private static final int AIR_PANIC = 140;


	/** Input that moves {@code player} toward {@code target} this tick. */
	public static Frame toward(Player player, ServerLevel level, Possession po, Vec3 target) {
		Frame f = new Frame();
		Vec3 pos = player.m_20182_();
		Vec3 toGoal = target.m_82546_(pos);
		// Horizontal distance only, paired with the height difference to give the pitch toward the
		// goal.
		double flat = Math.sqrt(toGoal.f_82479_ * toGoal.f_82479_ + toGoal.f_82481_ * toGoal.f_82481_);

		// Default to facing the target directly.
		float direct = (float) (Mth.m_14136_(toGoal.f_82481_, toGoal.f_82479_) * (180d / Math.PI)) - 90f;
		// The minus 90 puts the angle into yaw terms, and probe adds the 90 back before cos and
		// sin. For a goal due +x, direct is -90 and the probe lands 0.85 blocks along +x.
		f.yaw = direct;
		f.pitch = (float) Mth.m_14008_(
				-Mth.m_14136_(toGoal.f_82480_, flat) * (180d / Math.PI), -89d, 89d);

		f.forward = 1;
		// Water is checked first, so swim input wins even while navigation flight is active.
		if (player.m_20069_()) {
			swim(player, f, direct);
			return f;
		}
		if (po.navFlightTicks > 0) {
			fly(f, toGoal, direct);
			return f;
		}

		float best = direct;
		Step chosen = Step.BLOCKED;
		// The first non-blocked heading wins, so a wider detour is taken only when every smaller
		// offset is shut. The last entry, 180, turns fully around.
		for (float offset : HEADING_OFFSETS) {
			float heading = direct + offset;
			Step step = probe(level, player, heading);
			if (step != Step.BLOCKED) {
				best = heading;
				chosen = step;
				break;
			}
		}
		if (chosen == Step.BLOCKED) {
			// Nothing walkable in any direction: jump and ask for flight.
			f.wantFlight = true;
			f.flags |= DEPackets.PossessionControl.FLAG_JUMP;
			return f;
		}
		f.yaw = best;
		if (chosen == Step.JUMP) f.flags |= DEPackets.PossessionControl.FLAG_JUMP;
		else if (chosen == Step.CRAWL) f.flags |= DEPackets.PossessionControl.FLAG_SNEAK;

		return f;
	}

	/** In water: face the goal, keep swimming up, and look up when short of air. */
	private static void swim(Player player, Frame f, float direct) {
		f.yaw = direct;
		f.forward = 1;
		f.flags |= DEPackets.PossessionControl.FLAG_JUMP;
		if (player.m_5842_() && player.m_20146_() < AIR_PANIC) f.pitch = -70f;
	}

	/** In flight: face the goal, rising or sinking toward its height. */
	private static void fly(Frame f, Vec3 toGoal, float direct) {
		f.yaw = direct;
		f.forward = 1;
		f.wantFlight = true;
		// Between 1.0 above and 1.5 below the goal, neither flag is set.
		if (toGoal.f_82480_ > 1.0) f.flags |= DEPackets.PossessionControl.FLAG_JUMP;
		else if (toGoal.f_82480_ < -1.5) f.flags |= DEPackets.PossessionControl.FLAG_SNEAK;
	}

	/** How a probed step is made: open, a crawl under, a one-block rise, or no. */
	private enum Step { CLEAR, JUMP, CRAWL, BLOCKED }

	/** Is a step at {@code yaw} open, a crawl, one jump away, or shut? */
	private static Step probe(ServerLevel level, Player player, float yaw) {
		double rad = Math.toRadians(yaw + 90);
		double px = player.m_20185_() + Math.cos(rad) * PROBE_REACH;
		double pz = player.m_20189_() + Math.sin(rad) * PROBE_REACH;
		BlockPos feet = BlockPos.m_274561_(px, player.m_20186_() + 0.1, pz);
		boolean feetBlocked = isSolid(level, feet);
		boolean headBlocked = isSolid(level, feet.m_7494_());
		boolean ceilingBlocked = isSolid(level, feet.m_6630_(2));
		// Open feet and head is a clear step, and open feet under a blocked head is a crawl. A
		// blocked foot is a jump only when both blocks above it are open.
		if (!feetBlocked && !headBlocked) return Step.CLEAR;
		if (!feetBlocked) return Step.CRAWL;
		return (headBlocked || ceilingBlocked) ? Step.BLOCKED : Step.JUMP;
	}

	/** Whether a block has a collision shape. */
	private static boolean isSolid(ServerLevel level, BlockPos pos) {
		return !level.m_8055_(pos).m_60812_(level, pos).m_83281_();
	}

}
