/*
 * Checks what loading the mod produces, on a fresh server per test: registered items, entity types
 * and creative-tab entries, the written common config file and its reload, and a run of the mod's
 * game tests.
 */
package com.nordeza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nordeza.config.DEConfig;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.gametest.framework.GameTestRunner;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Loading, the config file and the game tests, with the mod loaded by the stand-in's loader. */
class ModJobsTest {
    @BeforeEach
    void start() throws Exception { Console.start(false); }

    @AfterEach
    void stop() { Console.stop(); }

    @Test
    void loadRegistersContentAndConfigFile() throws Exception {
        assertTrue(ForgeRegistries.ITEMS.getValue(new ResourceLocation("nordeza", "blindfold")) != null);
        assertTrue(ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("nordeza", "corrupted_villager")) != null);
        // The entries summed over every creative tab's list come to three.
        assertEquals(3, ModLoader.creativeTabs.values().stream().mapToLong(List::size).sum());
        String toml = Files.readString(Console.gameDir.resolve("config/nordeza-common.toml"));
        assertTrue(toml.contains("[dark_entity]") && toml.contains("corruptedVillageChancePercent = 12"), toml);
    }

    @Test
    void configEditIsReloadedAndOutOfRangeFallsBackToDefault() throws Exception {
        Console.config("spawnChancePercent", 70);
        assertEquals(70, DEConfig.get().spawnChance);
        // 500 is out of range, so the reload yields 40, the default, not the last good value of
        // 70.
        Console.config("spawnChancePercent", 500);
        assertEquals(40, DEConfig.get().spawnChance);
    }

    @Test
    void gameTestsPass() {
        List<GameTestRunner.Result> results = GameTestRunner.runAll(Console.server(), ModLoader.modClasses);
        // Exactly seven game tests run, and each failure reports the test's name and message.
        assertEquals(7, results.size());
        results.forEach(r -> assertTrue(r.passed(), r.name() + ": " + r.message()));
    }
}
