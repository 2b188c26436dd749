// Stand-in for the game's goal selector: runs goals by priority, one goal per flag at a time.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class GoalSelector {
    private static final class Wrapped {
        final int priority; final Goal goal; boolean running;
        Wrapped(int priority, Goal goal) { this.priority = priority; this.goal = goal; }
    }

    private final List<Wrapped> goals = new ArrayList<>();

    public void m_25352_(int priority, Goal goal) {
        goals.add(new Wrapped(priority, goal));
        goals.sort(Comparator.comparingInt(w -> w.priority));
    }

    /**
     * Goals are checked and ticked on every call here; the game re-checks most goals only every
     * other tick and lets a goal refuse interruption.
     */
    public void tick() {
        for (Wrapped w : goals) {
            if (w.running && !w.goal.m_8045_()) { w.running = false; w.goal.m_8041_(); }
        }
        for (Wrapped w : goals) {
            if (w.running || !free(w) || !w.goal.m_8036_()) continue;
            for (Wrapped other : goals) {
                if (other.running && other.priority > w.priority && shares(other, w)) { other.running = false; other.goal.m_8041_(); }
            }
            w.running = true;
            w.goal.m_8056_();
        }
        for (Wrapped w : goals) if (w.running) w.goal.m_8037_();
    }

    private boolean free(Wrapped w) {
        for (Wrapped other : goals) if (other.running && other.priority <= w.priority && shares(other, w)) return false;
        return true;
    }

    private static boolean shares(Wrapped a, Wrapped b) {
        for (Goal.Flag f : a.goal.getFlags()) if (b.goal.getFlags().contains(f)) return true;
        return false;
    }

    public boolean isRunning(Class<? extends Goal> type) {
        for (Wrapped w : goals) if (w.running && type.isInstance(w.goal)) return true;
        return false;
    }
}
