// Stand-in for the game's game-test helper: a bare spot in a flat level, assertions and sequences.
package net.minecraft.gametest.framework;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;

import java.util.UUID;

public class GameTestHelper {
    private final ServerLevel level;
    private final BlockPos origin;
    boolean succeeded;
    GameTestSequence sequence;

    public GameTestHelper(ServerLevel level, BlockPos origin) { this.level = level; this.origin = origin; }

    public ServerLevel m_177100_() { return level; }
    /**
     * Adds the offset only; the game also applies the test's rotation.
     */
    public BlockPos m_177449_(BlockPos rel) { return origin.offset(rel.m_123341_(), rel.m_123342_(), rel.m_123343_()); }
    public void m_177245_(BlockPos rel, Block block) { level.setBlock(m_177449_(rel), block.m_49966_()); }

    public <E extends Entity> E m_177168_(EntityType<E> type, int x, int y, int z) {
        E entity = type.m_20615_(level);
        BlockPos at = m_177449_(new BlockPos(x, y, z));
        entity.m_7678_(at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 0.5, 0, 0);
        if (entity instanceof Mob mob) mob.m_6518_(level, level.m_6436_(at), net.minecraft.world.entity.MobSpawnType.COMMAND, null, null);
        level.m_7967_(entity);
        return entity;
    }

    public Player m_177368_() {
        // The game's mock player is a plain Player subclass, not a ServerPlayer.
        return new ServerPlayer(level.getServer(), level, new GameProfile(UUID.randomUUID(), "test-mock-player"));
    }

    public GameTestSequence m_177425_() { return new GameTestSequence(this); }
    public void m_246336_(boolean condition, String message) { if (!condition) throw new GameTestAssertException(message); }
    public void m_277053_(boolean condition, String message) { m_246336_(!condition, message); }
    public void m_177412_() { succeeded = true; }
}
