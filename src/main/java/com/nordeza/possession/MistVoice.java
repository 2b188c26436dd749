package com.nordeza.possession;

import com.nordeza.config.DEConfig;
import com.nordeza.config.Settings;
import com.nordeza.entity.Woods;
import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;

import org.jetbrains.annotations.Nullable;

/**
 * The Mist talking through the chat window: fake whispers from other players,
 * fake broadcasts pointing at nearby woods, and taunts.
 */
public final class MistVoice {

	/** Ticks between statements, randomised so they cannot be counted on. */
	private static final int MIN_DELAY = 1800;
	/**
	 * With these bounds a delay runs from 1800 to under 4800 ticks, which is 90 to 240 seconds at
	 * 20 ticks a second.
	 */
	private static final int MAX_DELAY = 4800;
	/** How far to search for woods to point at, in blocks. */
	private static final int SEARCH_RADIUS = 256;

	/** Lines in a broadcast posing as a mod or the server. */
	private static final int MOD_LINES = 3;
	/** Lines in a whisper posing as a specific person. */
	private static final int DM_LINES = 4;
	/**
	 * Keys are numbered from 1, so this gives taunt.1 to taunt.6.
	 */
	private static final int TAUNT_LINES = 6;

	/**
	 * Ticks left per player. Entries are added on first sight and cleared only by reset or by
	 * switching talking off.
	 */
	private static final Map<UUID, Integer> cooldown = new HashMap<>();

	private MistVoice() {}

	public static void reset() {
		cooldown.clear();
	}

	public static void tick(MinecraftServer server) {
		Settings config = DEConfig.get();
		if (!config.mistTalks()) {
			// Because of this, re-enabling starts everyone on a fresh delay.
			if (!cooldown.isEmpty()) cooldown.clear();
			return;
		}

		for (ServerPlayer player : server.m_6846_().m_11314_()) {
			UUID id = player.m_20148_();
			// A player seen for the first time starts from a random delay rather than zero, so
			// joining does not trigger a line at once.
			int remaining = cooldown.getOrDefault(id, nextDelay(player)) - 1;

			if (remaining > 0) {
				cooldown.put(id, remaining);
				continue;
			}
			// The delay restarts before the checks below, so a skipped player waits a full delay
			// instead of being retried next tick.
			cooldown.put(id, nextDelay(player));

			// Dead, spectating and possessed players hear nothing.
			if (!player.m_6084_() || player.m_5833_()) continue;
			if (PossessionManager.get().isPossessed(player)) continue;

			speak(server, player);
		}
	}

	private static int nextDelay(ServerPlayer player) {
		return MIN_DELAY + player.m_217043_().m_188503_(MAX_DELAY - MIN_DELAY);
	}

	private static void speak(MinecraftServer server, ServerPlayer player) {
		RandomSource random = player.m_217043_();
		BlockPos bait = findWoods(player);
		if (bait == null) {
			// No woods to point at; a plain taunt needs nothing around it.
			taunt(player, random);
			return;
		}

		// Works on a copy, so removing this player leaves the server's list alone.
		List<ServerPlayer> others = new ArrayList<>(server.m_6846_().m_11314_());
		others.remove(player);

		// With woods found and others online, 0–3 whispers, 4–7 broadcasts and 8–9 taunts. A lone
		// player gets broadcasts on 0–7 instead.
		int roll = random.m_188503_(10);
		if (!others.isEmpty() && roll < 4) {
			fakeWhisper(player, others.get(random.m_188503_(others.size())), bait, random);
		} else if (roll < 8) {
			fakeModBroadcast(player, bait, random);
		} else {
			taunt(player, random);
		}
	}

	/**
	 * A whisper made to look like it came from another player, pointing this one
	 * at the woods. Uses the standard incoming whisper format.
	 */
	private static void fakeWhisper(ServerPlayer target, ServerPlayer impostor, BlockPos bait,
			RandomSource random) {
		String key = "chat.nordeza.dm." + (1 + random.m_188503_(DM_LINES));
		Component body = Component.m_237110_(key, bait.m_123341_(), bait.m_123342_(), bait.m_123343_());
		target.m_213846_(Component.m_237110_(
						"commands.message.display.incoming", impostor.m_5446_(), body)
				.m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC));
	}

	/** A plain broadcast posing as a mod or the server. */
	private static void fakeModBroadcast(ServerPlayer target, BlockPos bait, RandomSource random) {
		String key = "chat.nordeza.mod." + (1 + random.m_188503_(MOD_LINES));
		target.m_213846_(Component.m_237110_(key, bait.m_123341_(), bait.m_123342_(), bait.m_123343_()));
	}

	private static void taunt(ServerPlayer target, RandomSource random) {
		String key = "chat.nordeza.taunt." + (1 + random.m_188503_(TAUNT_LINES));
		target.m_213846_(Component.m_237115_(key)
				.m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
	}

	/** A woodland surface block near the player, or {@code null} if none qualifies. */
	@Nullable
	private static BlockPos findWoods(ServerPlayer player) {
		if (!(player.m_9236_() instanceof ServerLevel level)) return null;
		Pair<BlockPos, Holder<Biome>> found = level.m_215069_(Woods::isWooded,
				player.m_20183_(), SEARCH_RADIUS, 32, 64);
		if (found == null) return null;
		BlockPos pos = found.getFirst();
		// The search hit's height is replaced by the surface height, so the quoted coordinates are
		// at ground level.
		int surface = level.m_6924_(Heightmap.Types.WORLD_SURFACE, pos.m_123341_(), pos.m_123343_());
		return new BlockPos(pos.m_123341_(), surface, pos.m_123343_());
	}
}
