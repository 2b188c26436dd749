package com.nordeza;

import static com.nordeza.Console.player;
import static com.nordeza.Console.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nordeza.entity.CorruptedVillagerEntity;
import com.nordeza.entity.DarkMistEntity;
import com.nordeza.possession.PossessionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.item.trading.MerchantOffer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** What the mod computes from the world of the stand-in, with scenes made at the console. */
class WorldJobsTest {
    @BeforeEach
    void start() throws Exception { Console.start(false); }

    @AfterEach
    void stop() { Console.stop(); }

    /** Possesses Steve inside a walled yard and returns the first tactic named once the wander is over. */
    private static String firstTacticBeside(String... scene) {
        run("/fill -4 64 -4 4 66 4 stone", "/fill -3 64 -3 3 66 3 air");
        run(scene);
        run("/nordeza possess");
        for (int i = 0; i < 3000; i++) {
            // the hunt's first tactic is named in the same tick as the end of the wander
            List<String> said = run("tick").stream().filter(l -> l.startsWith("Steve | chat: ")).toList();
            int over = said.indexOf("Steve | chat: Your feet stop being yours.");
            if (over >= 0) return said.get(over + 1);
        }
        throw new AssertionError("the wander never ended");
    }

    @Test
    void huntGoesForTheLavaThatIsThere() {
        assertEquals("Steve | chat: It wants to watch you burn.", firstTacticBeside("/fill 10 63 -2 12 63 2 lava"));
    }

    @Test
    void plungeOffTheLedgeHitsTheGroundTooHard() {
        run("/fill 10 34 0 11 63 1 air", "/nordeza possess");
        // held at the spot through the wander, so the walk does not meet the pit while flight is granted
        List<String> said = List.of();
        for (int i = 0; i < 200 && !said.contains("Steve | chat: Your feet stop being yours."); i++) {
            said = run("/tp 0.5 64 0.5", "tick 20");
        }
        assertTrue(said.contains("Steve | chat: It walks you toward the edge."));
        List<String> hunt = new ArrayList<>();
        for (int i = 0; i < 30 && hunt.isEmpty(); i++) {
            run("tick 20").stream().filter(l -> l.startsWith("Steve | chat: ")).forEach(hunt::add);
        }
        // the plunge is still the tactic when the fall kills
        assertEquals(List.of("Steve | chat: Steve hit the ground too hard"), hunt);
    }

    @Test
    void staringAtOpenSkyPossessesButNotUnderARoofOrInTheNether() {
        run("/nordeza difficulty realistic", "/setblock ~ ~3 ~ stone", "look 0 -60", "tick 100");
        assertFalse(PossessionManager.get().isPossessed(player("Steve")));
        run("/tp 0.5 32 0.5 0 -60 the_nether", "tick 100");
        assertFalse(PossessionManager.get().isPossessed(player("Steve")));
        run("/tp 20.5 64 0.5 0 -60 overworld", "tick 60");
        assertTrue(PossessionManager.get().isPossessed(player("Steve")));
    }

    private static long mists() {
        return Console.around(DarkMistEntity.class).size();
    }

    @Test
    void mistsComeSoonerInAForest() {
        run("/nordeza difficulty realistic", "/gamemode adventure", "tick 300");
        assertEquals(0, mists());
        run("/fillbiome ~-30 ~ ~-30 ~30 ~ ~30 forest", "tick 300");
        assertTrue(mists() > 0);
    }

    @Test
    void mistVoiceSpeaksOfTheWoodsOnRealisticOnly() {
        Set<String> taunts = IntStream.rangeClosed(1, 6)
                .mapToObj(i -> "Steve | chat: " + Component.m_237115_("chat.nordeza.taunt." + i).getString()).collect(Collectors.toSet());
        Predicate<String> voice = l -> l.startsWith("Steve | chat: ") && (l.contains(" 100 64 100") || taunts.contains(l));
        run("join Alex", "/gamemode creative", "/gamemode creative Alex", "/fillbiome 100 64 100 110 64 110 forest");
        run("/nordeza difficulty easy");
        assertTrue(run("tick 4800").stream().noneMatch(voice));
        run("/nordeza difficulty realistic");
        // at least five lines come in this time; a fifth of them are taunts that name no place
        List<String> out = run("tick 24000");
        assertTrue(out.stream().anyMatch(l -> voice.test(l) && !taunts.contains(l)), out.toString());
    }

    @Test
    void mistNeverSpawnsWhereThePlayerLooks() throws Exception {
        Console.config("spawnIntervalTicks", 100);
        Console.config("spawnChancePercent", 100);
        // walled in by stone but for a strip of open ground straight ahead; twenty rolls, each passing on realistic by day
        run("/nordeza difficulty realistic", "/fill -27 64 -27 27 68 27 stone", "/fill -3 64 0 3 68 26 air", "look 0 0", "tick 2000");
        assertEquals(0, mists());
        run("look 180 0");
        assertTrue(Console.tickUntil(1000, () -> mists() > 0));
        DarkMistEntity mist = Console.around(DarkMistEntity.class).get(0);
        assertTrue(Math.abs(mist.m_20185_()) < 4 && mist.m_20189_() > 10, mist.m_20182_().toString());
    }

    @Test
    void villageVisitedAtFullChanceTakesOnlyItsPlainVillagers() throws Exception {
        Console.config("corruptedVillageChancePercent", 100);
        run("/villager 40 64 0", "/villager 41 64 0", "/villager 42 64 0", "/villager 43 64 0", "/villager 44 64 0", "/villager 45 64 0");
        run("/place structure village 42 64 0", "tick 100");
        List<Villager> villagers = Console.around(Villager.class);
        assertEquals(6, villagers.size());
        // named, baby, leashed, levelled up and traded with are never taken
        villagers.get(1).setCustomName(Component.m_237113_("Bob"));
        villagers.get(2).setBaby(true);
        villagers.get(3).setLeashed(true);
        villagers.get(4).setVillagerData(new VillagerData(2));
        MerchantOffer traded = new MerchantOffer();
        traded.increaseUses();
        villagers.get(5).m_6616_().add(traded);
        run("/tp 42 64 0", "tick 101");
        assertEquals(villagers.subList(1, 6), Console.around(Villager.class));
        assertEquals(1, Console.around(CorruptedVillagerEntity.class).size());
    }
}
