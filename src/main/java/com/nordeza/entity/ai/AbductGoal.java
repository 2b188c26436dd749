package com.nordeza.entity.ai;

import com.nordeza.entity.CorruptedVillagerEntity;
import com.nordeza.entity.DarkMistEntity;

import java.util.EnumSet;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Drives the Corrupted Villager. Hunting: chase the target player and grab it once
 * within reach and in sight. Carrying: walk the victim to its destination mist.
 */
public class AbductGoal extends Goal {

    private static final double GRAB_RANGE = 2.0;
    private static final double HUNT_SPEED = 1.0;
    private static final int REPATH_INTERVAL = 10;

    private final CorruptedVillagerEntity villager;
    private int repathCooldown;

    public AbductGoal(CorruptedVillagerEntity villager) {
        this.villager = villager;
        // Claims both MOVE and LOOK, so this goal cannot share either with another goal running at
        // the same time.
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        // Once carrying, the goal stays active whatever the target or canGrab says.
        if (villager.isCarrying()) return true;
        LivingEntity target = villager.m_5448_();
        // Starting needs a ServerPlayer target, but continuing accepts any non-null target that
        // passes the checks in m_8045_.
        return villager.canGrab() && target instanceof ServerPlayer && target.m_6084_();
    }

    @Override
    public boolean m_8045_() {
        if (villager.isCarrying()) return true;
        LivingEntity target = villager.m_5448_();
        return villager.canGrab() && target != null && target.m_6084_() && !target.m_5833_();
    }

    @Override
    public void m_8056_() {
        // Starting at zero makes the first tick repath at once, because the decrement drops it to
        // -1.
        repathCooldown = 0;
    }

    @Override
    public void m_8041_() {
        villager.m_21573_().m_26573_();
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8037_() {
        if (villager.isCarrying()) {
            tickCarrying();
        } else {
            tickHunting();
        }
    }

    private void tickHunting() {
        LivingEntity target = villager.m_5448_();
        // A non-player target does nothing here, even if m_8045_ keeps the goal running.
        if (!(target instanceof ServerPlayer player)) return;

        villager.m_21563_().m_24960_(player, 30.0F, 30.0F);

        // Both modes share this counter. A grab on a repath tick leaves 10, so the first path to
        // the mist comes 10 ticks later.
        if (--repathCooldown <= 0) {
            repathCooldown = REPATH_INTERVAL;
            villager.m_21573_().m_5624_(player, HUNT_SPEED);
        }

        // Squared distances avoid a square root. For example, 2.0 plus a width of 0.6 gives a
        // reach of 2.6, checked against 6.76.
        double reach = GRAB_RANGE + villager.m_20205_();
        if (villager.m_20280_(player) <= reach * reach && villager.m_142582_(player)) {
            villager.m_21573_().m_26573_();
            villager.grab(player);
        }
    }

    private void tickCarrying() {
        DarkMistEntity destination = villager.destination();
        if (destination == null) {
            // No mist to take the victim to.
            villager.m_21573_().m_26573_();
            return;
        }

        villager.m_21563_().m_24960_(destination, 30.0F, 30.0F);

        if (--repathCooldown <= 0) {
            repathCooldown = REPATH_INTERVAL;
            villager.m_21573_().m_5624_(destination, villager.carrySpeed());
        }
    }
}
