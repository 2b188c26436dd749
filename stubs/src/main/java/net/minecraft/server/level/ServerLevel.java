// Stand-in for the game's server level: ticks its entities and time, and answers the server-side searches.
package net.minecraft.server.level;

import com.mojang.datafixers.util.Pair;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.dimension.DimensionType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;
    private final long seed;
    private final StructureManager structureManager = new StructureManager();

    public ServerLevel(MinecraftServer server, String name, DimensionType type, int minY, int maxY, int floorTop,
                       int ceilingBottom, Holder<Biome> defaultBiome, long seed) {
        super(name, false, type, minY, maxY, floorTop, ceilingBottom, defaultBiome, server.registryAccess());
        this.server = server;
        this.seed = seed;
    }

    public MinecraftServer getServer() { return server; }
    @Override public ServerLevel m_6018_() { return this; }
    public long m_7328_() { return seed; }
    public StructureManager m_215010_() { return structureManager; }
    /**
     * Always 2.0 here; the game derives local difficulty from world difficulty, day time and how
     * long the chunk was inhabited.
     */
    public DifficultyInstance m_6436_(BlockPos pos) { return new DifficultyInstance(2.0F); }

    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count,
                                                   double dx, double dy, double dz, double speed) {
        // Sends nothing and returns the count asked for; the game returns how many players it sent
        // the particles to.
        return count;
    }

    public Entity m_8791_(UUID id) {
        for (Entity e : entities) if (e.m_20148_().equals(id) && !e.m_213877_()) return e;
        return null;
    }

    public List<ServerPlayer> m_8795_(Predicate<? super ServerPlayer> filter) {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : entities) if (e instanceof ServerPlayer p && !p.m_213877_() && filter.test(p)) out.add(p);
        return out;
    }

    @Override public List<ServerPlayer> m_6907_() { return m_8795_(p -> true); }

    /** The nearest column within the radius whose biome matches, among this column and every painted one. */
    public Pair<BlockPos, Holder<Biome>> m_215069_(Predicate<Holder<Biome>> match, BlockPos origin, int radius,
                                                   int horizontalStep, int verticalStep) {
        // Both steps and the height are ignored here; only painted columns and this one are
        // checked, where the game samples positions by those steps.
        BlockPos best = match.test(m_204166_(origin)) ? origin : null;
        double bestDist = best == null ? Double.MAX_VALUE : 0;
        for (Map.Entry<Long, Holder<Biome>> e : biomes.entrySet()) {
            int x = (int) (e.getKey() >> 32);
            int z = e.getKey().intValue();
            double dx = x - origin.m_123341_(), dz = z - origin.m_123343_();
            double dist = dx * dx + dz * dz;
            if (dist > (double) radius * radius || dist >= bestDist || !match.test(e.getValue())) continue;
            bestDist = dist;
            best = new BlockPos(x, origin.m_123342_(), z);
        }
        return best == null ? null : Pair.of(best, m_204166_(best));
    }

    /** One game tick: time moves on, then every entity ticks and riders are placed by their vehicles. */
    public void tick() {
        // Always advances here; the game moves day time only while the daylight cycle game rule is
        // on.
        dayTime++;
        for (Entity e : List.copyOf(entities)) {
            if (e.m_213877_()) continue;
            e.m_8119_();
            if (e.m_20202_() != null) e.m_20202_().positionPassenger(e);
        }
        entities.removeIf(Entity::m_213877_);
    }
}
