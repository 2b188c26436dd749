// Stand-in for the game's look-at-player goal.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class LookAtPlayerGoal extends Goal {
    private final Mob mob;
    private final Class<? extends LivingEntity> type;
    private final float distance;
    private LivingEntity seen;
    private int time;

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> type, float distance) {
        this.mob = mob; this.type = type; this.distance = distance; m_7021_(EnumSet.of(Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        if (mob.m_217043_().m_188501_() >= 0.02F) return false;
        // Takes the first match listed, not the nearest, and keeps it at any range; the game drops
        // it beyond range.
        seen = mob.m_9236_().m_45976_(type, mob.m_20191_().m_82400_(distance)).stream()
                .filter(e -> e != mob).findFirst().orElse(null);
        return seen != null;
    }

    @Override public boolean m_8045_() { return seen.m_6084_() && time > 0; }
    @Override public void m_8056_() { time = 40 + mob.m_217043_().m_188503_(40); }
    @Override public void m_8037_() { time--; mob.m_21563_().m_24960_(seen, 10F, 10F); }
}
