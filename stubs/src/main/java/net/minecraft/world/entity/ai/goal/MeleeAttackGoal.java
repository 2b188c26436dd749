// Stand-in for the game's melee attack goal: walk to the target and hit it when in reach.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MeleeAttackGoal extends Goal {
    private final PathfinderMob mob;
    private final double speed;
    private int cooldown;

    public MeleeAttackGoal(PathfinderMob mob, double speed) { this.mob = mob; this.speed = speed; m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK)); }

    @Override public boolean m_8036_() { LivingEntity t = mob.m_5448_(); return t != null && t.m_6084_(); }
    @Override public void m_8041_() { mob.m_21573_().m_26573_(); }

    @Override
    public void m_8037_() {
        LivingEntity target = mob.m_5448_();
        mob.m_21563_().m_24960_(target, 30F, 30F);
        // A new path is set every tick here; the game recomputes only after a delay of some ticks.
        mob.m_21573_().m_5624_(target, speed);
        if (cooldown > 0) cooldown--;
        double reach = mob.m_20205_() * 2.0 * mob.m_20205_() * 2.0 + target.m_20205_();
        if (cooldown <= 0 && mob.m_20280_(target) <= reach) {
            cooldown = 20;
            target.m_6469_(DamageSource.of(mob.m_9236_(), "mob_attack", mob), (float) mob.m_21204_().getValue(Attributes.f_22281_));
        }
    }
}
