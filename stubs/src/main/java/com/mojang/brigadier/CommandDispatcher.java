// Stand-in for Brigadier: the command tree and the dispatch of a typed line to its deepest node.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, s -> true, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        // A second registration under the same root name replaces the first, since addChild is a
        // plain map put; Brigadier merges the two trees instead.
        root.addChild(node);
        return node;
    }

    public CommandNode<S> getRoot() { return root; }

    /** Runs a line (without its slash) for the source; throws for an unknown, incomplete or refused command. */
    public int execute(String input, S source) throws CommandSyntaxException {
        // Each node consumes exactly one whitespace-separated word, so no argument can span
        // spaces, unlike Brigadier's reader with its quoted and greedy strings.
        String[] words = input.trim().split("\\s+");
        Map<String, Object> args = new HashMap<>();
        CommandNode<S> node = root;
        for (String word : words) {
            CommandNode<S> next = null;
            CommandSyntaxException argError = null;
            // Children are tried in registration order and the first that fits wins, with no
            // backtracking; Brigadier takes a matching literal ahead of any argument and weighs
            // every branch, so here an argument registered before a literal sibling captures its
            // word.
            for (CommandNode<S> child : node.children.values()) {
                if (!child.canUse(source)) continue;
                if (child.type == null) {
                    if (child.name.equals(word)) { next = child; break; }
                } else {
                    try {
                        args.put(child.name, child.type.parse(word));
                        next = child;
                        break;
                    } catch (CommandSyntaxException e) {
                        argError = e;
                    }
                }
            }
            if (next == null) {
                if (argError != null) throw argError;
                throw new CommandSyntaxException("Unknown or incomplete command, see below for error: /" + input.trim() + "<--[HERE]");
            }
            node = next;
        }
        if (node.command == null) {
            throw new CommandSyntaxException("Unknown or incomplete command, see below for error: /" + input.trim() + "<--[HERE]");
        }
        return node.command.run(new CommandContext<>(source, args));
    }
}
