// Stand-in for the game's hurt-by-target goal: turn on the last attacker.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;

public class HurtByTargetGoal extends Goal {
    private final PathfinderMob mob;
    private LivingEntity answered;

    public HurtByTargetGoal(PathfinderMob mob) { this.mob = mob; m_7021_(EnumSet.of(Flag.TARGET)); }

    /**
     * The same attacker is not answered twice here; the game answers each new hit by its time.
     */
    @Override public boolean m_8036_() { LivingEntity a = mob.getLastHurtByMob(); return a != null && a != answered && a.m_6084_(); }
    @Override public boolean m_8045_() { return mob.m_5448_() != null && mob.m_5448_().m_6084_(); }
    @Override public void m_8056_() { answered = mob.getLastHurtByMob(); mob.m_6710_(answered); }
}
