package com.nordeza;

import com.nordeza.config.DEConfig;
import com.nordeza.config.Settings;

import example.Main;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.ServerLifecycleHooks;

/** A fresh game for each test, on a mod loaded once, with the console's lines and what they printed. */
final class Console {
    static Path gameDir;
    private static Main game;
    private static final List<String> seen = new ArrayList<>();
    private static int edits;

    private Console() {}

    /** Starts a new server on default settings and logs the local player Steve in. */
    static void start(boolean guest) throws Exception {
        if (gameDir == null) {
            gameDir = Files.createTempDirectory("nordeza");
            MinecraftServer.out = line -> { seen.add(line); System.out.println(line); };
        } else {
            DEConfig.set(Settings.defaults());
        }
        game = Main.boot(gameDir, guest);
    }

    static void stop() { game.stop(); }

    /** Console lines typed by the local player; returns what they printed. */
    static List<String> run(String... lines) {
        seen.clear();
        for (String line : lines) game.run(player("Steve"), line);
        return List.copyOf(seen);
    }

    /** Whether a printed line contains the text. */
    static boolean printed(List<String> out, String text) {
        return out.stream().anyMatch(line -> line.contains(text));
    }

    /** Ticks one at a time until the condition holds, at most the given number of ticks. */
    static boolean tickUntil(int max, BooleanSupplier condition) {
        for (int i = 0; i < max; i++) {
            if (condition.getAsBoolean()) return true;
            run("tick");
        }
        return false;
    }

    /** Sets a key of the config file on disk, as a user edits it, and lets the game reload it. */
    static void config(String key, Object value) throws Exception {
        Path file = gameDir.resolve("config/nordeza-common.toml");
        Files.writeString(file, Files.readString(file).replaceAll("(?m)^(\\s*" + key + " = ).*$", "$1" + value));
        // file times are coarse: each edit gets a later one than the last, so the game sees it changed
        file.toFile().setLastModified(System.currentTimeMillis() + 1000L * ++edits);
        run("tick 20");
    }

    static MinecraftServer server() { return ServerLifecycleHooks.getCurrentServer(); }

    static ServerPlayer player(String name) { return server().m_6846_().byName(name); }

    /** The entities of a type in the local player's level. */
    static <T> List<T> around(Class<T> type) {
        return player("Steve").m_9236_().entities().stream().filter(type::isInstance).map(type::cast).toList();
    }

    static Minecraft client() { return Minecraft.m_91087_(); }
}
