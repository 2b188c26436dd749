/*
 * Checks the mod's network channel: each registered message must come back alike after a copy
 * through the channel, and a settings edit sent by a player without permission is refused with a
 * chat line and a resync. There is no @BeforeEach, since each test starts its server with its own
 * flag.
 */
package com.nordeza;

import static com.nordeza.Console.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nordeza.config.DEConfig;
import com.nordeza.config.Difficulty;
import com.nordeza.config.Settings;
import com.nordeza.net.DENetwork;
import com.nordeza.net.DEPackets;
import com.nordeza.possession.Possession;

import java.util.List;
import java.util.stream.Collectors;

import net.minecraftforge.network.simple.SimpleChannel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The mod's channel: its messages on the wire, and the permission gate on settings edits. */
class NetworkJobsTest {
    @AfterEach
    void stop() { Console.stop(); }

    /**
     * Builds settings unlike the server's: REALISTIC rather than the HARD it keeps, with
     * possession and chatter off.
     */
    private static Settings edited() {
        Settings.Builder b = new Settings.Builder();
        b.difficulty = Difficulty.REALISTIC;
        b.possessionEnabled = false;
        b.spawnInterval = 1234;
        b.spawnChance = 77;
        b.chatter = false;
        b.corruptedVillageChance = 99;
        return b.build();
    }

    @Test
    void everyMessageSurvivesItsEncodeAndDecode() throws Exception {
        Console.start(false);
        List<Object> messages = List.of(new DEPackets.SyncSettings(edited()), new DEPackets.UpdateSettings(edited()),
                new DEPackets.PossessionState(true, Possession.Mode.HUNTER, 1234),
                new DEPackets.PossessionControl(-171.5F, 42.25F, (byte) 1, (byte) -1, (byte) 5), new DEPackets.Exposure(0.625F),
                new DEPackets.SnatchBlindfold(), new DEPackets.GraceCountdown(321), new DEPackets.AbductionState(true, 3, 5),
                new DEPackets.StruggleResult(true), new DEPackets.OpenReward(), new DEPackets.RewardChoice("nordeza:blindfold", 300));
        // The message set must match the channel's registered classes exactly, so a new message
        // type fails this test until it is listed here.
        assertEquals(DENetwork.CHANNEL.messages().keySet(), messages.stream().map(Object::getClass).collect(Collectors.toSet()));
        for (Object message : messages) {
            // copy goes through the channel's entry for the class, and the result must be a new
            // object that describes the same.
            Object copy = DENetwork.CHANNEL.messages().get(message.getClass()).copy(message);
            assertNotSame(message, copy);
            assertEquals(SimpleChannel.describe(message), SimpleChannel.describe(copy));
        }
    }

    @Test
    void settingsEditFromAPlayerWhoMayNotIsRefusedAndResynced() throws Exception {
        // true starts the server with a Steve who is not allowed to edit settings.
        Console.start(true);
        DENetwork.toServer(new DEPackets.UpdateSettings(edited()));
        List<String> out = run("tick 2");
        assertTrue(out.contains("Steve | chat: You are not allowed to change the Dark Entity settings."), out.toString());
        // The resync sends back HARD and the config keeps it, so the edit had no effect.
        assertTrue(Console.printed(out, "client <- SyncSettings{settings={difficulty=HARD"), out.toString());
        assertEquals(Difficulty.HARD, DEConfig.get().difficulty);
    }
}
