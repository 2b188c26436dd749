// Stand-in for the game's level: a flat block map with fluids, biomes per column, entities, time and ray clips.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.core.particles.ParticleOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public abstract class Level {
    public final RandomSource f_46441_ = RandomSource.create();
    public final boolean f_46443_;
    public final String name;
    protected final DimensionType dimensionType;
    protected final int minY;
    protected final int maxY;
    /** Highest y of the solid floor, and lowest y of the solid ceiling (or maxY when there is none). */
    protected final int floorTop;
    protected final int ceilingBottom;
    protected final Map<Long, BlockState> blocks = new HashMap<>();
    protected final Map<Long, Holder<Biome>> biomes = new HashMap<>();
    protected final Holder<Biome> defaultBiome;
    protected final List<Entity> entities = new ArrayList<>();
    protected long dayTime;
    protected final RegistryAccess registryAccess;

    protected Level(String name, boolean clientSide, DimensionType type, int minY, int maxY, int floorTop, int ceilingBottom,
                    Holder<Biome> defaultBiome, RegistryAccess registryAccess) {
        this.name = name; this.f_46443_ = clientSide; this.dimensionType = type; this.minY = minY; this.maxY = maxY;
        this.floorTop = floorTop; this.ceilingBottom = ceilingBottom; this.defaultBiome = defaultBiome;
        this.registryAccess = registryAccess;
    }

    // ---- blocks

    public BlockState m_8055_(BlockPos pos) {
        int y = pos.m_123342_();
        if (y < minY || y >= maxY) return Blocks.AIR.m_49966_();
        BlockState set = blocks.get(pos.asLong());
        if (set != null) return set;
        if (y <= floorTop) return (y == minY ? Blocks.BEDROCK : Blocks.f_50069_).m_49966_();
        if (y >= ceilingBottom) return Blocks.BEDROCK.m_49966_();
        return Blocks.AIR.m_49966_();
    }

    public void setBlock(BlockPos pos, BlockState state) { blocks.put(pos.asLong(), state); }

    public FluidState m_6425_(BlockPos pos) { return m_8055_(pos).getFluidState(); }
    public boolean isSolid(BlockPos pos) { return m_8055_(pos).getBlock().solid; }

    /**
     * Checks only x and z here; the game's level also rejects positions outside the build height.
     */
    public boolean m_46805_(BlockPos pos) { return Math.abs(pos.m_123341_()) < 30_000_000 && Math.abs(pos.m_123343_()) < 30_000_000; }
    public boolean m_151562_(int y) { return y < minY || y >= maxY; }
    public boolean m_151570_(BlockPos pos) { return m_151562_(pos.m_123342_()); }
    public int m_151558_() { return maxY; }
    public int getMinBuildHeight() { return minY; }

    /** Open sky: no block that stops light between the position and the top of the level, and no ceiling. */
    public boolean m_45527_(BlockPos pos) {
        if (dimensionType.f_63856_()) return false;
        return pos.m_123342_() >= m_6924_(Heightmap.Types.MOTION_BLOCKING, pos.m_123341_(), pos.m_123343_());
    }

    public int m_6924_(Heightmap.Types type, int x, int z) {
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int y = maxY - 1; y >= minY; y--) {
            if (type.counts(m_8055_(p.m_122178_(x, y, z)))) return y + 1;
        }
        return minY;
    }

    public BlockPos m_5452_(Heightmap.Types type, BlockPos pos) {
        return new BlockPos(pos.m_123341_(), m_6924_(type, pos.m_123341_(), pos.m_123343_()), pos.m_123343_());
    }

    /** Steps along the ray and stops at the first block with a shape (and, unless NONE, the first fluid). */
    public BlockHitResult m_45547_(ClipContext ctx) {
        Vec3 delta = ctx.to.m_82546_(ctx.from);
        double length = delta.m_82553_();
        // Samples every 0.05 blocks, so a ray can slip past a block corner between samples and the
        // hit point can lie up to 0.05 beyond the face; the game's clip visits every block the ray
        // crosses.
        int steps = Math.max(1, (int) Math.ceil(length / 0.05));
        for (int i = 0; i <= steps; i++) {
            Vec3 at = ctx.from.m_82549_(delta.m_82490_(i / (double) steps));
            BlockPos pos = BlockPos.m_274446_(at);
            BlockState state = m_8055_(pos);
            // SOURCE_ONLY is handled like ANY, and the block mode is never read.
            boolean fluidHit = ctx.fluid != ClipContext.Fluid.NONE && !state.getFluidState().m_76178_();
            if (state.getBlock().solid || fluidHit) return new BlockHitResult(at, pos, false);
        }
        return new BlockHitResult(ctx.to, BlockPos.m_274446_(ctx.to), true);
    }

    public boolean collides(AABB box) {
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        // Any solid block the box reaches counts as a full cube; the game tests the box against
        // each block's shape.
        for (int x = (int) Math.floor(box.minX); x < Math.ceil(box.maxX); x++)
            for (int y = (int) Math.floor(box.minY); y < Math.ceil(box.maxY); y++)
                for (int z = (int) Math.floor(box.minZ); z < Math.ceil(box.maxZ); z++)
                    if (isSolid(p.m_122178_(x, y, z))) return true;
        return false;
    }

    /**
     * Tests blocks only; the game's check also counts entity hard shapes and the world border.
     */
    public boolean m_45756_(Entity entity, AABB box) { return !collides(box); }

    // ---- biomes

    public Holder<Biome> m_204166_(BlockPos pos) { return biomes.getOrDefault(column(pos.m_123341_(), pos.m_123343_()), defaultBiome); }
    public void setBiome(int x, int z, Holder<Biome> biome) { biomes.put(column(x, z), biome); }
    protected static long column(int x, int z) { return ((long) x << 32) ^ (z & 0xFFFFFFFFL); }

    // ---- entities

    public List<Entity> entities() { return entities; }

    public boolean m_7967_(Entity entity) {
        if (entities.contains(entity)) return false;
        entity.setLevel(this);
        entities.add(entity);
        return true;
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities) {
            if (type.isInstance(e) && !e.m_213877_() && e.m_20191_().m_82381_(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        }
        return out;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { return m_6443_(type, box, e -> true); }

    public List<? extends Player> m_6907_() { return m_6443_(Player.class, new AABB(-3e7, -1e4, -3e7, 3e7, 1e4, 3e7), p -> true); }

    // ---- time, sound, particles, data

    public long m_46468_() { return dimensionType.fixedTime().orElse(dayTime); }
    public void setDayTime(long time) { dayTime = time; }
    public DimensionType m_6042_() { return dimensionType; }
    public RegistryAccess m_9598_() { return registryAccess; }

    /**
     * Sounds and particles are dropped here; the game's level plays them or sends them to nearby
     * clients.
     */
    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {}
}
