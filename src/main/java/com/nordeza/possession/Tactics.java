package com.nordeza.possession;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Finds what a {@link Tactic} moves the player towards.
 */
public final class Tactics {

	/** A drop worth falling: at least this many air blocks under the ledge. */
	private static final int LETHAL_DROP = 15;
	/** Height of clear air required above for a sky column. */
	private static final int SKYFALL_CLEARANCE = 30;
	/** Highest point above the player a sky column target may be. */
	private static final int SKYFALL_HEIGHT = 72;
	/** Random points tried when looking for somewhere else to be. */
	private static final int SEEK_SAMPLES = 96;

	private Tactics() {}

	/** Where the player should head for {@code tactic}, or null if nothing suits. */
	@Nullable
	public static Vec3 find(Player player, Tactic tactic, int radius) {
		return switch (tactic) {
			case DROWN -> findFluid(player, radius, true);
			case BURN -> findFluid(player, radius, false);
			case PLUNGE -> findLedge(player, radius);
			case FEED -> findMonster(player, radius);
			case SEEK -> findSomewhereElse(player, radius);
			case SKYFALL -> findSkyColumn(player);
			case GRIP -> player.m_20182_(); // held where the player stands
		};
	}

	/**
	 * Re-points FEED at the nearest monster, keeping the previous target if none
	 * is found. Other tactics keep their target.
	 */
	@Nullable
	public static Vec3 refresh(Player player, Tactic tactic, @Nullable Vec3 was, int radius) {
		// Only FEED is re-aimed, as its target is a monster that moves. If no monster is found,
		// the old point is kept rather than null.
		if (tactic == Tactic.FEED) {
			Vec3 now = findMonster(player, radius);
			return now != null ? now : was;
		}
		return was;
	}

	/** The nearest living monster within {@code radius}, or null. */
	@Nullable
	public static Monster nearestMonster(Player player, int radius) {
		List<Monster> nearby = player.m_9236_().m_6443_(Monster.class,
				player.m_20191_().m_82400_(radius),
				entity -> entity.m_6084_() && !entity.m_213877_());
		Monster closest = null;
		double nearest = Double.MAX_VALUE;
		for (Monster entity : nearby) {
			double distance = entity.m_20280_(player);
			if (distance < nearest) {
				nearest = distance;
				closest = entity;
			}
		}
		return closest;
	}

	@Nullable
	private static Vec3 findMonster(Player player, int radius) {
		Monster closest = nearestMonster(player, radius);
		return closest == null ? null : closest.m_20182_();
	}

	/**
	 * The nearest block of the wanted fluid; for water, one with at least two more
	 * water blocks below it.
	 */
	@Nullable
	private static Vec3 findFluid(Player player, int radius, boolean water) {
		Level level = player.m_9236_();
		BlockPos origin = player.m_20183_();
		BlockPos.MutableBlockPos probe = new BlockPos.MutableBlockPos();

		Vec3 best = null;
		double nearest = Double.MAX_VALUE;
		// Coarse horizontal grid; see stepFor.
		int step = stepFor(radius);
		for (int x = -radius; x <= radius; x += step) {
			for (int z = -radius; z <= radius; z += step) {
				// From six above the player down to twenty below; the first hit in a column counts.
				for (int y = 6; y >= -20; y--) {
					probe.m_122178_(origin.m_123341_() + x, origin.m_123342_() + y, origin.m_123343_() + z);
					if (!level.m_46805_(probe) || !isFluid(level, probe, water)) continue;
					// Water must be at least three blocks deep.
					if (!water || (isFluid(level, probe.m_7495_(), true) && isFluid(level, probe.m_6625_(2), true))) {
						double distance = origin.m_123331_(probe);
						if (distance < nearest) {
							nearest = distance;
							best = new Vec3(probe.m_123341_() + 0.5, probe.m_123342_(), probe.m_123343_() + 0.5);
						}
						// Ends the column at the first qualifying block. Shallow water does not
						// end it, so the scan continues downward.
						break;
					}
				}
			}
		}
		return best;
	}

	private static boolean isFluid(Level level, BlockPos pos, boolean water) {
		return level.m_6425_(pos).m_205070_(water ? FluidTags.f_13131_ : FluidTags.f_13132_);
	}

	/**
	 * The nearest open spot at the player's height with at least {@link #LETHAL_DROP}
	 * clear, dry blocks below it.
	 */
	@Nullable
	private static Vec3 findLedge(Player player, int radius) {
		Level level = player.m_9236_();
		BlockPos origin = player.m_20183_();
		BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();

		Vec3 best = null;
		double nearest = Double.MAX_VALUE;
		int step = stepFor(radius);
		for (int x = -radius; x <= radius; x += step) {
			for (int z = -radius; z <= radius; z += step) {
				// The player's own column is never treated as a ledge.
				if (x == 0 && z == 0) continue;
				int cx = origin.m_123341_() + x;
				int cz = origin.m_123343_() + z;
				cursor.m_122178_(cx, origin.m_123342_(), cz);
				// The ledge cell and the cells above and below it must all be open, so the fall
				// begins at the ledge.
				if (!level.m_46805_(cursor) || isBlocked(level, cursor)) continue;
				if (isBlocked(level, cursor.m_122178_(cx, origin.m_123342_() + 1, cz))) continue;
				if (isBlocked(level, cursor.m_122178_(cx, origin.m_123342_() - 1, cz))) continue;

				int drop = 0;
				// Counting stops at 23, at any block with collision or any fluid, so a drop into
				// water counts only the air above it.
				for (; drop < 23; drop++) {
					cursor.m_122178_(cx, origin.m_123342_() - 1 - drop, cz);
					if (level.m_151562_(cursor.m_123342_())) break;
					if (isBlocked(level, cursor) || !level.m_6425_(cursor).m_76178_()) break;
				}
				// 15 clear, dry blocks pass; 14 do not.
				if (drop < LETHAL_DROP) continue;

				double distance = origin.m_123331_(new BlockPos(cx, origin.m_123342_(), cz));
				if (distance < nearest) {
					nearest = distance;
					best = new Vec3(cx + 0.5, origin.m_123342_(), cz + 0.5);
				}
			}
		}
		return best;
	}

	/**
	 * Somewhere else to stand. Preference order: the deepest sampled spot without
	 * a view of the sky, then the farthest sampled spot under open sky, then a
	 * surface spot on a ring around the player.
	 */
	@Nullable
	private static Vec3 findSomewhereElse(Player player, int radius) {
		Level level = player.m_9236_();
		RandomSource random = player.m_217043_();
		BlockPos origin = player.m_20183_();

		Vec3 hidden = null;
		int depth = Integer.MAX_VALUE;
		Vec3 unwatched = null;
		double farthest = 0;

		for (int attempt = 0; attempt < SEEK_SAMPLES; attempt++) {
			double angle = random.m_188500_() * Math.PI * 2;
			// Samples lie between 0.35 and 1 times the radius, so spots right beside the player
			// are never drawn.
			double spread = radius * (0.35 + random.m_188500_() * 0.65);
			int x = (int) (origin.m_123341_() + Math.cos(angle) * spread);
			int z = (int) (origin.m_123343_() + Math.sin(angle) * spread);
			// The offset is a roll minus 24, so samples lean below the player.
			int y = origin.m_123342_() + random.m_188503_(30) - 24;

			BlockPos spot = new BlockPos(x, y, z);
			if (!level.m_46805_(spot) || level.m_151562_(y)) continue;
			if (!standable(level, spot)) continue;

			Vec3 at = new Vec3(x + 0.5, y, z + 0.5);
			// Covered spots keep the lowest y and open ones the farthest. An open spot is used
			// only when no covered spot was found.
			if (!level.m_45527_(spot)) {
				if (y < depth) {
					depth = y;
					hidden = at;
				}
			} else {
				double distance = origin.m_123331_(spot);
				if (distance > farthest) {
					farthest = distance;
					unwatched = at;
				}
			}
		}

		if (hidden != null) return hidden;
		if (unwatched != null) return unwatched;

		// Fall back to the surface somewhere on a ring around the player.
		double angle = random.m_188500_() * Math.PI * 2;
		int x = (int) (origin.m_123341_() + Math.cos(angle) * radius * 0.8);
		int z = (int) (origin.m_123343_() + Math.sin(angle) * radius * 0.8);
		BlockPos top = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
				new BlockPos(x, 0, z));
		// Requires a block with collision under the top, so a fluid or non-solid surface gives
		// null.
		if (level.m_46805_(top) && isBlocked(level, top.m_7495_())) {
			return new Vec3(x + 0.5, top.m_123342_(), z + 0.5);
		}
		return null;
	}

	/** Two clear blocks over solid footing, with no fluid at the feet. */
	private static boolean standable(Level level, BlockPos feet) {
		return !isBlocked(level, feet) && !isBlocked(level, feet.m_7494_())
				&& isBlocked(level, feet.m_7495_()) && level.m_6425_(feet).m_76178_();
	}

	/** Grid size for the coarse scans: finer the smaller the radius. */
	private static int stepFor(int radius) {
		// A radius of 24 gives 2, 30 gives 3 and 64 gives 4, so wider scans stay coarse.
		return radius <= 24 ? 2 : radius <= 44 ? 3 : 4;
	}

	/**
	 * The first column near the player with at least {@link #SKYFALL_CLEARANCE}
	 * clear blocks above, as a point up to {@link #SKYFALL_HEIGHT} above the player
	 * and below the build limit.
	 */
	@Nullable
	private static Vec3 findSkyColumn(Player player) {
		Level level = player.m_9236_();
		BlockPos origin = player.m_20183_();
		// Tried from the player's column outward over 25 columns. The first that qualifies wins,
		// not the tallest.
		int[] offsets = {0, 2, -2, 4, -4};
		for (int dx : offsets) {
			for (int dz : offsets) {
				int x = origin.m_123341_() + dx;
				int z = origin.m_123343_() + dz;
				int clear = clearanceAbove(level, x, origin.m_123342_(), z);
				if (clear < SKYFALL_CLEARANCE) continue;
				// With 40 clear blocks the target is 40 above the player. Clearance is capped at
				// 72, and the build-limit cap is applied last.
				int y = Math.min(origin.m_123342_() + Math.min(clear, SKYFALL_HEIGHT),
					level.m_151558_() - 4);
				return new Vec3(x + 0.5, y, z + 0.5);
			}
		}
		return null;
	}

	/** Clear blocks straight up, counted from just above the player's head. */
	private static int clearanceAbove(Level level, int x, int y, int z) {
		BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
		int clear = 0;
		// Starts at 2 to skip the player's own two blocks, and counts at most 73 blocks.
		for (int dy = 2; dy <= SKYFALL_HEIGHT + 2; dy++) {
			cursor.m_122178_(x, y + dy, z);
			if (level.m_151562_(cursor.m_123342_()) || isBlocked(level, cursor)) break;
			clear++;
		}
		return clear;
	}

	/** Whether a block has a collision shape. */
	private static boolean isBlocked(Level level, BlockPos pos) {
		BlockState state = level.m_8055_(pos);
		return !state.m_60812_(level, pos).m_83281_();
	}
}
