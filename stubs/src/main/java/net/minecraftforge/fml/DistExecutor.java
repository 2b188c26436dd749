// Stand-in for Forge's side-dependent runner.
package net.minecraftforge.fml;

import net.minecraftforge.api.distmarker.Dist;

import java.util.function.Supplier;

public final class DistExecutor {
    private DistExecutor() {}

    /** The side this process runs as; the stand-in is always an integrated client. */
    public static Dist current = Dist.CLIENT;

    public static void unsafeRunWhenOn(Dist dist, Supplier<Runnable> toRun) {
        if (dist == current) toRun.get().run();
    }
}
