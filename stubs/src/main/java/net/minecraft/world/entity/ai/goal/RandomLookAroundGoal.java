// Stand-in for the game's random look-around goal.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.Mob;

public class RandomLookAroundGoal extends Goal {
    private final Mob mob;
    private int time;

    public RandomLookAroundGoal(Mob mob) { this.mob = mob; m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK)); }
    @Override public boolean m_8036_() { return mob.m_217043_().m_188501_() < 0.02F; }
    @Override public boolean m_8045_() { return time > 0; }
    /**
     * Sets one random angle at start; the game turns the head gradually through look control.
     */
    @Override public void m_8056_() { time = 20 + mob.m_217043_().m_188503_(20); mob.m_146922_(mob.m_217043_().m_188501_() * 360F - 180F); }
    @Override public void m_8037_() { time--; }
}
