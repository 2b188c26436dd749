// Stand-in for the game's server-side connection of one player: prints the titles it would show.
package net.minecraft.server.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    private final ServerPlayer player;

    public ServerGamePacketListenerImpl(ServerPlayer player) { this.player = player; }

    public void m_9829_(Packet<?> packet) {
        String name = player.m_36316_().getName();
        // Titles and subtitles are printed and every other packet is dropped; the game sends each
        // packet to the client.
        if (packet instanceof ClientboundSetTitleTextPacket p) MinecraftServer.print(name + " | title: " + p.text().getString());
        else if (packet instanceof ClientboundSetSubtitleTextPacket p) MinecraftServer.print(name + " | subtitle: " + p.text().getString());
    }

    public void m_9774_(double x, double y, double z, float yaw, float pitch) {
        // Moves the player at once, where the game waits for the client to confirm the teleport.
        player.m_6034_(x, y, z);
        player.m_146922_(yaw);
        player.m_146926_(pitch);
        player.rotationFromServer = true;
    }
}
