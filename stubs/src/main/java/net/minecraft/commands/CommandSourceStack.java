// Stand-in for the game's command source: a player with a permission level, and its feedback.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import java.util.function.Supplier;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final int permission;

    public CommandSourceStack(MinecraftServer server, ServerPlayer player, int permission) {
        this.server = server; this.player = player; this.permission = permission;
    }

    public MinecraftServer getServer() { return server; }
    public ServerPlayer getPlayer() { return player; }
    public boolean m_6761_(int level) { return permission >= level; }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    /** Feedback to the source and, when broadcast, to every other operator as the game's grey admin line. */
    public void m_288197_(Supplier<Component> message, boolean broadcast) {
        Component text = message.get();
        if (player != null) player.m_213846_(text);
        else MinecraftServer.print("[server] " + text.getString());
        // Unlike the game, broadcast ignores the sendCommandFeedback rule and sends plain literal
        // text, not the grey italic admin line.
        if (!broadcast) return;
        String by = player == null ? "Server" : player.m_36316_().getName();
        for (ServerPlayer op : server.m_6846_().m_11314_()) {
            if (op != player && op.m_20310_(2)) op.m_213846_(Component.m_237113_("[" + by + ": " + text.getString() + "]"));
        }
    }

    public void m_81352_(Component message) {
        // Sends plain text; the game's failure message is red.
        if (player != null) player.m_213846_(Component.m_237113_(message.getString()));
        else MinecraftServer.print("[server] " + message.getString());
    }
}
