package com.nordeza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nordeza.config.DEConfig;
import com.nordeza.config.Difficulty;

import example.Main;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.gametest.framework.GameTestRunner;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The jobs, driven through the console as a player would, with the mod loaded by the stand-in's loader. */
class ModJobsTest {
    private static Main game;
    private static Path gameDir;
    private static final List<String> seen = new ArrayList<>();

    @BeforeAll
    static void boot() throws Exception {
        gameDir = Files.createTempDirectory("nordeza");
        MinecraftServer.out = line -> { seen.add(line); System.out.println(line); };
        game = Main.boot(gameDir, false);
    }

    @AfterAll
    static void stop() { game.stop(); }

    private static List<String> run(String... lines) {
        seen.clear();
        for (String line : lines) game.run(((net.minecraft.server.level.ServerPlayer) ModLoaderHolder.local()), line);
        return List.copyOf(seen);
    }

    /** The local player, as the console types for it. */
    private static final class ModLoaderHolder {
        static Object local() { return net.minecraftforge.server.ServerLifecycleHooks.getCurrentServer().m_6846_().byName("Steve"); }
    }

    @Test
    void loadRegistersContentAndConfigFile() throws Exception {
        assertTrue(ForgeRegistries.ITEMS.getValue(new ResourceLocation("nordeza", "blindfold")) != null);
        assertTrue(ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("nordeza", "corrupted_villager")) != null);
        assertEquals(3, ModLoader.creativeTabs.values().stream().mapToLong(List::size).sum());
        String toml = Files.readString(gameDir.resolve("config/nordeza-common.toml"));
        assertTrue(toml.contains("[dark_entity]") && toml.contains("corruptedVillageChancePercent = 12"), toml);
    }

    @Test
    void configOutOfRangeFallsBackToDefault() throws Exception {
        Path file = gameDir.resolve("config/nordeza-common.toml");
        Files.writeString(file, Files.readString(file).replace("spawnChancePercent = 40", "spawnChancePercent = 500"));
        file.toFile().setLastModified(System.currentTimeMillis() + 5000);
        run("tick 40");
        assertEquals(40, DEConfig.get().spawnChance);
    }

    @Test
    void statusAndDifficultyCommands() {
        assertTrue(run("/nordeza difficulty easy").contains("Steve | chat: Dark Entity difficulty set to Easy"));
        assertEquals(Difficulty.EASY, DEConfig.get().difficulty);
        assertTrue(run("/nordeza status").get(0).startsWith("Steve | chat: Dark Entity: Easy"));
    }

    @Test
    void playerBelowPermissionTwoIsRefused() {
        run("join Alex");
        assertTrue(run("as Alex /nordeza status").get(0).startsWith("Alex | chat: Unknown or incomplete command"));
        run("leave Alex");
    }

    @Test
    void corruptNeedsAVillage() {
        assertTrue(run("/nordeza corrupt").contains("Steve | chat: There is no village here."));
        List<String> out = run("/place structure village ~ ~ ~", "/villager ~3 ~ ~", "/nordeza corrupt");
        assertTrue(out.contains("Steve | chat: The village has been corrupted: 1 villagers taken."), out.toString());
    }

    @Test
    void gameTestsPass() {
        List<GameTestRunner.Result> results = GameTestRunner.runAll(
                net.minecraftforge.server.ServerLifecycleHooks.getCurrentServer(), ModLoader.modClasses);
        assertEquals(7, results.size());
        results.forEach(r -> assertTrue(r.passed(), r.name() + ": " + r.message()));
    }
}
