/*
 * Exercises the corrupted villager on a fresh server per test: natural spawning by night on hard
 * but not easy, picking and carrying a blindfolded player to the mist, and freeing the captive
 * when the carrier dies. Capture is checked by a player's m_20202_ being the villager, and release
 * by it being null.
 */
package com.nordeza;

import static com.nordeza.Console.player;
import static com.nordeza.Console.printed;
import static com.nordeza.Console.run;
import static com.nordeza.Console.tickUntil;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nordeza.entity.CorruptedVillagerEntity;
import com.nordeza.item.BlindfoldItem;
import com.nordeza.possession.PossessionManager;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Monster;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The corrupted villager: natural spawns, the hunt, the carry to the mist, and its death (job 18). */
class MobJobsTest {
    @BeforeEach
    void start() throws Exception { Console.start(false); }

    @AfterEach
    void stop() { Console.stop(); }

    /** Whether a corrupted villager spawns naturally within a night's spawn rounds, the other monsters cleared between them. */
    private static boolean corruptedVillagerSpawnsAtNight() {
        // Time 18000 is midnight.
        run("/gamemode creative", "/time set 18000");
        // Sixty rounds of 20 ticks make 1200 ticks in all; each round that finds no corrupted
        // villager removes every Monster with m_146870_.
        for (int round = 0; round < 60; round++) {
            run("tick 20");
            if (!Console.around(CorruptedVillagerEntity.class).isEmpty()) return true;
            Console.around(Monster.class).forEach(Entity::m_146870_);
        }
        return false;
    }

    @Test
    void corruptedVillagersSpawnAtNightOnHardButNotOnEasy() {
        assertTrue(corruptedVillagerSpawnsAtNight());
        run("/nordeza difficulty easy");
        // Clears monsters left by the first run so the easy run starts empty.
        Console.around(Monster.class).forEach(Entity::m_146870_);
        assertFalse(corruptedVillagerSpawnsAtNight());
    }

    @Test
    void villagerTakesTheBlindfoldedPlayerToTheMist() {
        // Steve is nearer (12 blocks, Alex 14), so only the blindfold makes Alex the one taken
        run("join Alex", "/give Alex nordeza:blindfold", "as Alex use", "/tp Alex 14.5 64 12.5", "look 0 90");
        run("/summon nordeza:corrupted_villager 0.5 64 12.5");
        ServerPlayer alex = player("Alex");
        // Alex, though farther, is carried within 300 ticks while Steve's m_20202_ stays null, and
        // the blindfold comes off.
        assertTrue(tickUntil(300, () -> alex.m_20202_() instanceof CorruptedVillagerEntity));
        assertNull(player("Steve").m_20202_());
        assertFalse(BlindfoldItem.isWearing(alex));
        // Once at the mist, Alex is possessed and set down, with m_20202_ back to null.
        assertTrue(tickUntil(2000, () -> PossessionManager.get().isPossessed(alex)));
        assertNull(alex.m_20202_());
    }

    @Test
    void killingTheCarrierFreesTheCaptive() {
        run("/summon nordeza:corrupted_villager ~2 ~ ~");
        assertTrue(tickUntil(200, () -> player("Steve").m_20202_() != null));
        // Two ticks after the kill Steve is loose, the client is told the abduction ended and no
        // villager remains.
        List<String> out = run("/kill nordeza:corrupted_villager", "tick 2");
        assertNull(player("Steve").m_20202_());
        assertTrue(printed(out, "client <- AbductionState{active=false"), out.toString());
        assertEquals(0, Console.around(CorruptedVillagerEntity.class).size());
    }
}
