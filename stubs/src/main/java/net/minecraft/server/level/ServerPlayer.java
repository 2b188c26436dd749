// Stand-in for the game's server player: its connection prints titles; players without a client fall under gravity.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final ServerGamePacketListenerImpl f_8906_;
    private final MinecraftServer server;
    /** True for the local player, whose client walks it; false for players that only exist on the server. */
    public boolean hasClient;
    /** Set by a teleport, so the client takes the server's rotation instead of sending its own. */
    public boolean rotationFromServer;
    public int deadTicks;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.server = server;
        this.f_8906_ = new ServerGamePacketListenerImpl(this);
    }

    public MinecraftServer getServerForPlayer() { return server; }
    @Override public MinecraftServer m_20194_() { return server; }

    @Override
    public void m_8107_() {
        if (!hasClient) travel(0, 0, false, false, 0, m_150110_().f_35935_);
    }
}
