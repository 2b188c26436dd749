// Stand-in for Forge's game-test server: runs every @GameTest of the mod's @GameTestHolder classes, each in a fresh spot.
package net.minecraft.gametest.framework;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.gametest.GameTestHolder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class GameTestRunner {
    private GameTestRunner() {}

    public record Result(String name, boolean passed, String message) {}

    public static List<Result> runAll(MinecraftServer server, List<Class<?>> holders) {
        List<Result> results = new ArrayList<>();
        int index = 0;
        for (Class<?> holder : holders) {
            GameTestHolder h = holder.getAnnotation(GameTestHolder.class);
            if (h == null) continue;
            List<Method> methods = new ArrayList<>(List.of(holder.getDeclaredMethods()));
            methods.sort(Comparator.comparing(Method::getName));
            for (Method m : methods) {
                GameTest test = m.getAnnotation(GameTest.class);
                if (test == null) continue;
                // The @GameTest template is never loaded; tests start on bare ground at this
                // origin, where the game places the named structure.
                BlockPos origin = new BlockPos(10_000 + 100 * index++, MinecraftServer.GROUND, 10_000);
                results.add(run(server, h.value() + "." + m.getName().toLowerCase(), m, test, origin));
            }
        }
        return results;
    }

    private static Result run(MinecraftServer server, String name, Method method, GameTest test, BlockPos origin) {
        GameTestHelper helper = new GameTestHelper(server.overworld(), origin);
        try {
            // Tests run one at a time on the shared overworld, not in the game's concurrent
            // batches.
            method.invoke(null, helper);
            int tick = 0;
            int stepIndex = 0;
            int stepAt = -1;
            while (!helper.succeeded) {
                if (tick > test.m_177042_()) return new Result(name, false, "timed out after " + test.m_177042_() + " ticks");
                if (helper.sequence != null && stepIndex < helper.sequence.steps.size()) {
                    Object[] step = helper.sequence.steps.get(stepIndex);
                    if (stepAt < 0) stepAt = tick + (int) step[0];
                    if (tick >= stepAt) { ((Runnable) step[1]).run(); stepIndex++; stepAt = -1; continue; }
                }
                server.overworld().tick();
                tick++;
            }
            return new Result(name, true, "");
        } catch (InvocationTargetException e) {
            return new Result(name, false, String.valueOf(e.getCause().getMessage()));
        } catch (GameTestAssertException e) {
            return new Result(name, false, e.getMessage());
        } catch (Exception e) {
            return new Result(name, false, e.toString());
        } finally {
            for (Entity e : List.copyOf(server.overworld().entities())) {
                if (e.m_20191_().m_82381_(new net.minecraft.world.phys.AABB(origin.m_123341_() - 40, -100, origin.m_123343_() - 40,
                        origin.m_123341_() + 40, 400, origin.m_123343_() + 40)) && !(e instanceof net.minecraft.world.entity.player.Player)) e.m_146870_();
            }
        }
    }
}
