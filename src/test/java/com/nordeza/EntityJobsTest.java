/*
 * Scripts a server through Console to check possession, blindfold knock-off, the mod's items and
 * the player lifecycle. @BeforeEach starts a fresh server and @AfterEach stops it. run feeds
 * console lines and returns the printed ones, and state is read back through player and
 * PossessionManager. Lines with no "as Name" prefix act for Steve, and at twenty ticks a second
 * 1200 ticks is a minute.
 */
package com.nordeza;

import static com.nordeza.Console.player;
import static com.nordeza.Console.printed;
import static com.nordeza.Console.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nordeza.entity.CorruptedVillagerEntity;
import com.nordeza.item.BlindfoldItem;
import com.nordeza.possession.PossessionManager;

import java.util.List;

import net.minecraft.world.entity.item.ItemEntity;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Entities and players: the mist's stare, possession to death, knock-off, the items and the player's lifecycle. */
class EntityJobsTest {
    @BeforeEach
    void start() throws Exception { Console.start(false); }

    @AfterEach
    void stop() { Console.stop(); }

    /**
     * Looks the player up on each call, so after a respawn it asks about the new player.
     */
    private static boolean possessed(String name) { return PossessionManager.get().isPossessed(player(name)); }

    @Test
    void staringAtTheMistPossessesOnlyAPlayerWhoCanSeeIt() {
        run("join Alex", "join Bob", "join Carl", "/nordeza mist");
        run("/give Alex nordeza:blindfold", "as Alex use", "/effect give Bob blindness", "/fill 5 64 -1 7 66 -1 stone");
        // All three face yaw 180 for 100 ticks, each with sight covered a different way: Alex by
        // the blindfold, Bob by blindness and Carl by the stone wall at z = -1 just ahead.
        run("/tp Alex 2.5 64 0.5 180 0", "/tp Bob 4.5 64 0.5 180 0", "/tp Carl 6.5 64 0.5 180 0", "tick 100");
        assertFalse(possessed("Steve") || possessed("Alex") || possessed("Bob") || possessed("Carl"));
        // Steve faces the same way uncovered and is taken within 60 ticks, fewer than the 100 the
        // others stood unharmed.
        run("look 180 0", "tick 60");
        assertTrue(possessed("Steve"));
    }

    @Test
    void lethalPossessionStripsArmourAndGripsUntilDeathThenRespawnsFree() {
        run("/give minecraft:iron_helmet", "use", "/fill -2 64 -2 2 67 2 stone", "/fill -1 64 -1 1 66 1 air");
        List<String> out = run("/nordeza possess");
        assertTrue(out.containsAll(List.of("Steve | chat: Your armour slides off and falls into your pack.", "Steve | title: TAKEN")), out.toString());
        // The helmet sits in the first slot of m_150109_().items, so it went to the pack.
        assertEquals("minecraft:iron_helmet", player("Steve").m_150109_().items[0].m_41720_().toString());
        // Waits up to 12000 ticks for m_6084_ to turn false; the next 20 ticks respawn Steve and
        // resend the settings.
        assertTrue(Console.tickUntil(12000, () -> !player("Steve").m_6084_()));
        assertTrue(printed(run("tick 20"), "client <- SyncSettings"));
        assertTrue(player("Steve").m_6084_());
        assertFalse(possessed("Steve"));
        // the respawned player is alive again: a second possession kills as well
        run("/nordeza possess");
        out = List.of();
        // Ticks singly and keeps only the last output, so the death line must print in the tick
        // m_6084_ turns false; starting empty fails the check if no tick ran.
        for (int i = 0; i < 12000 && player("Steve").m_6084_(); i++) out = run("tick");
        assertTrue(out.contains("Steve | chat: Steve was crushed in the dark's grip"), out.toString());
    }

    @Test
    void hunterWhoUnmasksNoOneIsWarnedAndDiesAtTheDeadline() throws Exception {
        // Two minutes is 2400 ticks: the warning follows the first 1200 and the death the second;
        // printed matches part of a line, while contains needs the exact line.
        Console.config("hunterMinutes", 2);
        run("join Alex", "/nordeza possess");
        assertTrue(printed(run("tick 1200"), "Steve | chat: One minute left. Find someone."));
        assertTrue(run("tick 1200").contains("Steve | chat: Steve was crushed in the dark's grip"));
    }

    @Test
    void seeingMobKnocksTheBlindfoldOffAndTheWardenNever() throws Exception {
        // Certain knock-off and no breaking make each hit decide one outcome, and the warden hit
        // must leave the blindfold on.
        Console.config("mobSnatchChancePercent", 100);
        Console.config("blindfoldBreakChancePercent", 0);
        run("/give nordeza:blindfold", "use", "/summon minecraft:warden ~3 ~ ~", "/damage Steve 1 by minecraft:warden");
        assertTrue(BlindfoldItem.isWearing(player("Steve")));
        run("/kill minecraft:warden");
        assertTrue(printed(run("/summon minecraft:zombie ~-3 ~ ~", "/damage Steve 1 by minecraft:zombie"), "Zombie knocked your blindfold"));
        ItemEntity drop = Console.around(ItemEntity.class).get(0);
        // Forty ticks, two seconds, pass before the dropped blindfold can be picked up.
        assertEquals(40, drop.pickupDelay());
        Console.config("blindfoldBreakChancePercent", 100);
        assertTrue(printed(run("/give nordeza:blindfold", "use", "/damage Steve 1 by minecraft:zombie"), "Zombie tore your blindfold apart."));
        assertFalse(BlindfoldItem.isWearing(player("Steve")));
    }

    @Test
    void blindfoldIsWornAsAClothWithoutDefence() {
        run("/give nordeza:blindfold", "use");
        assertEquals(List.of("worn head: 1 nordeza:blindfold \"Blindfold\" UNCOMMON, durability 96/96, defence 0, repaired with [minecraft:black_wool], texture "
                + "nordeza:textures/models/armor/blindfold_layer_1.png, tooltip \"What you cannot see cannot take you.\""), run("inv"));
    }

    @Test
    void spawnEggSpawnsACorruptedVillager() {
        run("/give nordeza:corrupted_villager_spawn_egg", "use");
        assertEquals(1, Console.around(CorruptedVillagerEntity.class).size());
    }

    @Test
    void changingLevelResendsSettingsAndLoggingOutForgets() {
        run("join Alex", "/nordeza possess Alex", "leave Alex", "join Alex");
        assertFalse(possessed("Alex"));
        assertTrue(printed(run("/tp 0.5 32 0.5 the_nether", "tick"), "client <- SyncSettings"));
    }

    @Test
    void stoppingTheServerResetsTheSkyMeter() throws Exception {
        // Forty ticks of staring at open sky on realistic, then a restart; twenty more ticks alone
        // must not possess, so the forty were not carried over.
        run("/nordeza difficulty realistic", "look 0 -60", "tick 40");
        Console.stop();
        Console.start(false);
        run("/nordeza difficulty realistic", "look 0 -60", "tick 20");
        assertFalse(possessed("Steve"));
    }
}
