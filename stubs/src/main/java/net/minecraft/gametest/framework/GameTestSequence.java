// Stand-in for the game's game-test sequence: steps run after a number of ticks.
package net.minecraft.gametest.framework;

import java.util.ArrayList;
import java.util.List;

public class GameTestSequence {
    private final GameTestHelper helper;
    final List<Object[]> steps = new ArrayList<>();

    GameTestSequence(GameTestHelper helper) { this.helper = helper; }

    public GameTestSequence m_177546_(int ticks, Runnable step) { steps.add(new Object[]{ticks, step}); return this; }
    public void m_177543_() { steps.add(new Object[]{0, (Runnable) helper::m_177412_}); helper.sequence = this; }
}
