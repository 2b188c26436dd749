// Stand-in for the game's client level: shows the blocks and entities of the server level it mirrors.
package net.minecraft.client.multiplayer;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import java.util.List;

public class ClientLevel extends Level {
    public final ServerLevel server;
    public ClientLevel(ServerLevel server) {
        super(server.name, true, server.m_6042_(), server.getMinBuildHeight(), server.m_151558_(), 0, 0, null, server.m_9598_());
        this.server = server;
    }

    @Override public BlockState m_8055_(BlockPos pos) { return server.m_8055_(pos); }
    @Override public long m_46468_() { return server.m_46468_(); }
    /**
     * Entities are the server level's own objects here, where the game's client level holds
     * separate copies synced over the network.
     */
    @Override public List<Entity> entities() { return server.entities(); }

    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean delay) {
        MinecraftServer.print(String.format("client hears %s at (%.1f, %.1f, %.1f)", sound.location(), x, y, z));
    }
}
