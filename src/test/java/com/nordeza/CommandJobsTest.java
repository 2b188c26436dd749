/*
 * Checks the /nordeza commands as the local player types them at the console. The tests read the
 * chat lines, network traces, the config file on disk, entity positions and possession state. The
 * BeforeEach and AfterEach hooks give each test its own hosted server on default settings.
 */
package com.nordeza;

import static com.nordeza.Console.player;
import static com.nordeza.Console.printed;
import static com.nordeza.Console.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nordeza.config.DEConfig;
import com.nordeza.config.Difficulty;
import com.nordeza.entity.DarkMistEntity;
import com.nordeza.possession.PossessionManager;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The /nordeza commands, typed at the console (jobs 3 to 8). */
class CommandJobsTest {
    @BeforeEach
    void start() throws Exception { Console.start(false); }

    @AfterEach
    void stop() { Console.stop(); }

    @Test
    void difficultyIsSavedAndSentToEveryPlayer() throws Exception {
        run("join Alex");
        // One tick lets the new setting travel to Alex's connection and to the local client.
        List<String> out = run("/nordeza difficulty realistic", "tick");
        assertTrue(out.contains("Steve | chat: Dark Entity difficulty set to Realistic"), out.toString());
        assertTrue(printed(out, "net -> Alex: SyncSettings{settings={difficulty=REALISTIC"), out.toString());
        assertTrue(printed(out, "client <- SyncSettings{settings={difficulty=REALISTIC"), out.toString());
        // The choice is also written into the config file in the game directory.
        assertTrue(Files.readString(Console.gameDir.resolve("config/nordeza-common.toml")).contains("difficulty = \"REALISTIC\""));
        assertEquals(Difficulty.REALISTIC, DEConfig.get().difficulty);
    }

    @Test
    void statusReportsTheSettings() {
        // On defaults, the status line reads Hard, 40% every 45 s.
        assertTrue(run("/nordeza status").get(0).startsWith("Steve | chat: Dark Entity: Hard, 40% spawn chance every 45 s"));
    }

    @Test
    void mistGathersEightBlocksBehindTheLook() {
        run("look 90 0", "tick");
        assertTrue(run("/nordeza mist").contains("Steve | chat: A mist gathers behind you."));
        DarkMistEntity mist = Console.around(DarkMistEntity.class).get(0);
        // yaw 90 looks toward -x, so behind is +x
        assertEquals(8.5, mist.m_20185_(), 0.01);
        assertEquals(64.0, mist.m_20186_(), 0.01);
        // The mist sits level with the player and on the same z, 8 blocks back along x.
        assertEquals(0.5, mist.m_20189_(), 0.01);
    }

    @Test
    void possessAndFreeSelfAndNamedPlayer() {
        run("join Alex");
        assertTrue(printed(run("/nordeza possess"), "Steve | chat: Steve has been taken."));
        assertTrue(PossessionManager.get().isPossessed(player("Steve")));
        assertTrue(printed(run("/nordeza possess Alex"), "Steve | chat: Alex has been taken."));
        assertTrue(printed(run("/nordeza free Alex"), "Steve | chat: Alex has been set free."));
        assertFalse(PossessionManager.get().isPossessed(player("Alex")));
        assertTrue(printed(run("/nordeza free"), "Steve | chat: Steve has been set free."));
        assertFalse(PossessionManager.get().isPossessed(player("Steve")));
    }

    @Test
    void corruptNeedsAVillage() {
        assertTrue(run("/nordeza corrupt").contains("Steve | chat: There is no village here."));
        // Once a village is placed around the player, a villager 3 blocks away inside it is the
        // one taken.
        List<String> out = run("/place structure village ~ ~ ~", "/villager ~3 ~ ~", "/nordeza corrupt");
        assertTrue(out.contains("Steve | chat: The village has been corrupted: 1 villagers taken."), out.toString());
    }

    @Test
    void playerBelowPermissionTwoIsRefusedAndUnknownCommandsFail() {
        run("join Alex");
        // Alex joined without the needed permission, so the command is reported as unknown, just
        // like a made-up subcommand.
        assertTrue(run("as Alex /nordeza status").get(0).startsWith("Alex | chat: Unknown or incomplete command"));
        assertTrue(run("/nordeza nonsense").get(0).startsWith("Steve | chat: Unknown or incomplete command"));
    }
}
