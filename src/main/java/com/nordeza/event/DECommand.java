/*
 * Registers the operator-only /nordeza command tree and runs each subcommand on the server.
 * register builds one root literal whose permission check covers every child, then attaches
 * difficulty, mist, possess, free, corrupt and status. Each executes lambda hands the source to a
 * private handler that returns 1 on success or 0 on failure. The handlers act through shared
 * singletons: difficulty replaces and broadcasts the global settings, possess and free go through
 * PossessionManager, and corrupt goes through VillageCorruption.
 */
package com.nordeza.event;

import com.nordeza.config.DEConfig;
import com.nordeza.config.Difficulty;
import com.nordeza.config.Settings;
import com.nordeza.entity.DarkMistEntity;
import com.nordeza.entity.VillageCorruption;
import com.nordeza.net.DENetwork;
import com.nordeza.net.DEPackets;
import com.nordeza.possession.PossessionManager;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Locale;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

/**
 * Operator subcommands of /nordeza (permission level 2).
 */
public final class DECommand {

    /**
     * Holds only static members, so it is never instantiated.
     */
    private DECommand() {}

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The permission requirement sits on the root, so no subcommand below it is reachable
        // without level 2.
        LiteralArgumentBuilder<CommandSourceStack> root = Commands
                .m_82127_("nordeza")
                .requires(source -> source.m_6761_(2));

        LiteralArgumentBuilder<CommandSourceStack> difficulty = Commands.m_82127_("difficulty");
        // Each constant becomes its own literal, lower-cased with Locale.ROOT so the spelling
        // stays the same under any server locale; a constant named EXAMPLE would be typed as
        // /nordeza difficulty example.
        for (Difficulty mode : Difficulty.values()) {
            difficulty.then(Commands
                    .m_82127_(mode.name().toLowerCase(Locale.ROOT))
                    .executes(ctx -> setDifficulty(ctx.getSource(), mode)));
        }
        root.then(difficulty);

        root.then(Commands.m_82127_("mist").executes(ctx -> spawnMist(ctx.getSource())));

        // With no argument the command acts on the source's own player, while the player argument
        // selects another player instead; free below follows the same pattern.
        root.then(Commands.m_82127_("possess")
                .executes(ctx -> possess(ctx.getSource(), ctx.getSource().m_81375_()))
                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                        .executes(ctx -> possess(ctx.getSource(), EntityArgument.m_91474_(ctx, "player")))));

        root.then(Commands.m_82127_("free")
                .executes(ctx -> free(ctx.getSource(), ctx.getSource().m_81375_()))
                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                        .executes(ctx -> free(ctx.getSource(), EntityArgument.m_91474_(ctx, "player")))));

        root.then(Commands.m_82127_("corrupt").executes(ctx -> corruptVillage(ctx.getSource())));

        root.then(Commands.m_82127_("status").executes(ctx -> status(ctx.getSource())));

        dispatcher.register(root);
    }

    private static int setDifficulty(CommandSourceStack source, Difficulty difficulty) {
        // The current settings are copied into a builder and only the difficulty is changed, so
        // every other field keeps its current value in the new Settings.
        Settings.Builder builder = DEConfig.get().toBuilder();
        builder.difficulty = difficulty;
        Settings settings = builder.build();
        // The new settings are stored before they are broadcast, so the server and all connected
        // clients hold the same values; players who join later receive them from ServerEvents.
        DEConfig.set(settings);
        DENetwork.toAll(new DEPackets.SyncSettings(settings));

        source.m_288197_(() -> Component.m_237110_(
                "message.nordeza.command.difficulty", Component.m_237115_(difficulty.translationKey())), true);
        return 1;
    }

    private static int spawnMist(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        ServerLevel level = (ServerLevel) player.m_9236_();

        // Eight blocks behind where the player is looking
        Vec3 spot = player.m_20182_().m_82546_(player.m_20154_().m_82490_(8.0));
        DarkMistEntity mist = new DarkMistEntity(level);
        // Only two components of the offset spot are used, and the remaining coordinate is read
        // from the player itself.
        mist.m_6034_(spot.f_82479_, player.m_20186_(), spot.f_82481_);
        // The mist is tied to the issuing player's UUID before it is added to the level.
        mist.setFocus(player.m_20148_());
        level.m_7967_(mist);

        source.m_288197_(() -> Component.m_237115_("message.nordeza.command.mist"), false);
        return 1;
    }

    private static int corruptVillage(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        ServerLevel level = (ServerLevel) player.m_9236_();

        int converted = VillageCorruption.corruptVillageAt(level, player.m_20183_());
        // A negative count means no village was found, which is reported as an error with result
        // 0; a count of zero converted villagers still counts as success.
        if (converted < 0) {
            source.m_81352_(Component.m_237115_("message.nordeza.command.novillage"));
            return 0;
        }
        source.m_288197_(() -> Component.m_237110_("message.nordeza.command.corrupt", converted), true);
        return 1;
    }

    private static int possess(CommandSourceStack source, ServerPlayer target) {
        PossessionManager.get().possess(target);
        source.m_288197_(() -> Component.m_237110_("message.nordeza.command.possess", target.m_5446_()), true);
        return 1;
    }

    private static int free(CommandSourceStack source, ServerPlayer target) {
        PossessionManager.get().release(target);
        source.m_288197_(() -> Component.m_237110_("message.nordeza.command.free", target.m_5446_()), true);
        return 1;
    }

    private static int status(CommandSourceStack source) {
        Settings settings = DEConfig.get();
        // spawnInterval is divided by 20 with integer arithmetic, turning ticks into whole
        // seconds, so 1210 ticks is shown as 60; spawnChance and exposureTicks are shown
        // unconverted.
        source.m_288197_(() -> Component.m_237110_("message.nordeza.command.status",
                Component.m_237115_(settings.difficulty.translationKey()),
                settings.spawnChance, settings.spawnInterval / 20, settings.exposureTicks), false);
        return 1;
    }
}
