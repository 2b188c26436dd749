package com.nordeza.possession;

import com.nordeza.config.DEConfig;
import com.nordeza.config.Settings;
import com.nordeza.entity.MistSpawner;
import com.nordeza.item.BlindfoldItem;
import com.nordeza.registry.ModTags;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;

/**
 * A mob attacking a blindfolded player can knock the blindfold off. The cloth
 * either drops to the ground as an ordinary item or breaks and is gone; either
 * way a chat line names the mob that did it.
 */
public final class BlindfoldKnockOff {

	/** Ticks before a dropped blindfold can be picked up. */
	private static final int PICKUP_DELAY = 40;

	private BlindfoldKnockOff() {}

	/**
	 * Gives a blindfolded player a chance to lose their blindfold to the mob that
	 * is attacking them.
	 *
	 * @return {@code true} if the blindfold came loose
	 */
	public static boolean tryKnockOff(ServerPlayer player, Entity source) {
		// Dead or bare-headed players have nothing to lose, so no roll is spent on them.
		if (!player.m_6084_() || !BlindfoldItem.isWearing(player)) return false;
		if (!(source instanceof Mob mob)) return false;
		if (mob.m_6095_().m_204039_(ModTags.BLIND)) return false; // nothing to knock off its face
		Settings config = DEConfig.get();
		int chance = config.mobSnatchChance;
		// A chance of 0 or below never knocks it off. Otherwise only rolls under the chance do, so
		// a chance of 25 succeeds on rolls below 25.
		if (chance <= 0 || player.m_217043_().m_188503_(100) >= chance) return false;
		knockOff(player, mob, config);
		return true;
	}

	/** Knocks the blindfold off unconditionally, for a mob that has grabbed the wearer. */
	public static void forceKnockOff(ServerPlayer player, Mob captor) {
		// Skips the chance roll and the tag check; only a live wearer is affected.
		if (!player.m_6084_() || !BlindfoldItem.isWearing(player)) return;
		knockOff(player, captor, DEConfig.get());
	}

	private static void knockOff(ServerPlayer player, Mob mob, Settings config) {
		// Taken before the slot is cleared. The drop is built from this stack, and a broken
		// blindfold is simply never spawned.
		ItemStack cloth = player.m_6844_(EquipmentSlot.HEAD).m_41777_();
		player.m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);

		ServerLevel level = (ServerLevel) player.m_9236_();
		// Same percentage rule as the snatch chance: a value of 0 or less always drops the cloth.
		boolean broken = player.m_217043_().m_188503_(100) < config.blindfoldBreakChance;

		// The lower pitch marks a break.
		level.m_5594_(null, player.m_20183_(), SoundEvents.f_12639_,
				SoundSource.PLAYERS, 1f, broken ? 0.6f : 0.95f);
		level.m_8767_(ParticleTypes.f_123765_, player.m_20185_(), player.m_20188_(), player.m_20189_(), 18, 0.3, 0.2, 0.3, 0.01);

		if (broken) {
			player.m_213846_(
					Component.m_237110_("message.nordeza.knockoff.broken", mob.m_5446_())
							.m_130940_(ChatFormatting.DARK_RED));
		} else {
			ItemEntity drop = new ItemEntity(level, player.m_20185_(), player.m_20188_(), player.m_20189_(), cloth);
			// Toss it away from the player in a random horizontal direction.
			drop.m_20334_(
					(player.m_217043_().m_188500_() - 0.5) * 0.25,
					0.15,
					(player.m_217043_().m_188500_() - 0.5) * 0.25);
			// 40 ticks before the item can be picked straight back up.
			drop.m_32010_(PICKUP_DELAY);
			level.m_7967_(drop);
			player.m_213846_(
					Component.m_237110_("message.nordeza.knockoff.dropped", mob.m_5446_())
							.m_130940_(ChatFormatting.RED));
		}

		// Runs after both outcomes.
		MistSpawner.hurry(player);
	}
}
