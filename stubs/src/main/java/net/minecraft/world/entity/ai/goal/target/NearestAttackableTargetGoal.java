// Stand-in for the game's nearest-target goal: the nearest matching target within follow range.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends Goal {
    private final Mob mob;
    private final Class<T> type;
    private final int interval;
    private final boolean mustSee;
    private final Predicate<LivingEntity> filter;
    private LivingEntity found;

    public NearestAttackableTargetGoal(Mob mob, Class<T> type, boolean mustSee) { this(mob, type, 10, mustSee, false, null); }

    /**
     * mustReach is ignored here; the game can require a path to the target.
     */
    public NearestAttackableTargetGoal(Mob mob, Class<T> type, int interval, boolean mustSee, boolean mustReach, Predicate<LivingEntity> filter) {
        this.mob = mob; this.type = type; this.interval = interval; this.mustSee = mustSee; this.filter = filter;
        m_7021_(EnumSet.of(Flag.TARGET));
    }

    private double range() { return mob.m_21204_().getValue(Attributes.f_22277_); }

    private boolean valid(LivingEntity e) {
        if (e == mob || !e.m_6084_() || e.m_5833_() || (e instanceof Player p && p.m_7500_())) return false;
        if (filter != null && !filter.test(e)) return false;
        return !mustSee || mob.m_142582_(e);
    }

    @Override
    public boolean m_8036_() {
        if (interval > 0 && mob.m_217043_().m_188503_(interval) != 0) return false;
        found = null;
        double best = Double.MAX_VALUE;
        for (T e : mob.m_9236_().m_45976_(type, mob.m_20191_().m_82400_(range()))) {
            double d = e.m_20280_(mob);
            if (d < best && valid(e)) { best = d; found = e; }
        }
        return found != null;
    }

    @Override
    public boolean m_8045_() {
        LivingEntity t = mob.m_5448_();
        // Losing sight ends the goal at once here; the game allows some unseen ticks.
        return t != null && t == found && valid(t) && t.m_20280_(mob) <= range() * range();
    }

    @Override public void m_8056_() { mob.m_6710_(found); }
    @Override public void m_8041_() { if (mob.m_5448_() == found) mob.m_6710_(null); }
}
