package com.nordeza.entity;

import com.nordeza.config.Settings;
import com.nordeza.item.BlindfoldItem;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Decides whether a player is looking at a {@link DarkMistEntity}.
 *
 * The check is purely geometric:
 *  1. range — the mist must be within the configured view distance;
 *  2. cone — the player must be roughly facing it (they must *stare*, not pass by);
 *  3. occlusion — blocks in between hide it.
 *
 * Dead, spectating or sleeping players, blindfolded or carried players, and players with
 * Blindness or Darkness never see it.
 */
public final class ExposureCheck {

    private static final double VIEW_CONE = 0.64; // cosine of the cone half-angle, about 50 degrees

    private ExposureCheck() {}

    public static boolean canSee(Player player, Entity mist, Settings settings) {
        if (!player.m_6084_() || player.m_5833_() || player.m_5803_()) return false;
        if (BlindfoldItem.isWearing(player)) return false;
        // A carried player builds no exposure on the way to the mist.
        if (player.m_20202_() instanceof CorruptedVillagerEntity) return false;
        if (player.m_21023_(MobEffects.f_19610_) || player.m_21023_(MobEffects.f_216964_)) {
            return false;
        }

        Vec3 eye = player.m_146892_();
        Vec3 centre = mist.m_20191_().m_82399_();
        Vec3 toMist = centre.m_82546_(eye);
        double distance = toMist.m_82553_();

        // (1) range
        if (distance > settings.viewDistance) return false;
        // An eye at the mist centre counts as seen, skipping cone and occlusion, and keeps the
        // division below off a near-zero distance.
        if (distance < 1.0E-4) return true;

        // (2) cone around the player's look direction
        Vec3 look = player.m_20154_();
        // toMist is scaled to unit length, so its dot with look is tested against VIEW_CONE as a
        // cosine.
        if (look.m_82526_(toMist.m_82490_(1.0 / distance)) < VIEW_CONE) return false;

        // (3) occlusion of sight
        return hasClearLine(player, eye, centre);
    }

    private static boolean hasClearLine(Player player, Vec3 eye, Vec3 target) {
        // Fluid.NONE lets the ray pass through fluids; only a MISS counts as clear, so any block
        // hit hides the mist.
        ClipContext ctx = new ClipContext(eye, target, ClipContext.Block.VISUAL,
            ClipContext.Fluid.NONE, player);
        return player.m_9236_().m_45547_(ctx).m_6662_() == HitResult.Type.MISS;
    }
}
