// Stand-in for the game's player argument: a name, @s or @p, resolved when the command runs.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<String> {
    private EntityArgument() {}

    public static EntityArgument m_91466_() { return new EntityArgument(); }

    @Override
    public String parse(String word) throws CommandSyntaxException {
        // Unlike the game, UUIDs and other selectors are rejected.
        if (!word.matches("@[sp]|[A-Za-z0-9_]{1,16}")) throw new CommandSyntaxException("Invalid name or UUID: " + word);
        return word;
    }

    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> ctx, String name) throws CommandSyntaxException {
        String selector = ctx.getArgument(name, String.class);
        CommandSourceStack source = ctx.getSource();
        if (selector.equals("@s")) return source.m_81375_();
        if (selector.equals("@p")) {
            ServerPlayer self = source.getPlayer();
            ServerPlayer best = null;
            for (ServerPlayer p : source.getServer().m_6846_().m_11314_()) {
                // With no player source, the first player wins, not the nearest one.
                if (best == null || (self != null && p.m_20280_(self) < best.m_20280_(self))) best = p;
            }
            if (best != null) return best;
        } else {
            ServerPlayer p = source.getServer().m_6846_().byName(selector);
            if (p != null) return p;
        }
        throw new CommandSyntaxException("No player was found");
    }
}
