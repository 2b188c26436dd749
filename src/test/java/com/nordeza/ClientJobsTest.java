/*
 * Drives the client through console lines and checks what they print: HUD lines of the last frame,
 * open screens and their widgets, network traces, and the client or server state read directly.
 * Each test calls Console.start itself, false for a hosted session or true for a guest, and the
 * AfterEach hook stops it. tickUntil advances one tick at a time while a condition is false, for
 * states that arrive after a varying number of ticks.
 */
package com.nordeza;

import static com.nordeza.Console.client;
import static com.nordeza.Console.player;
import static com.nordeza.Console.printed;
import static com.nordeza.Console.run;
import static com.nordeza.Console.tickUntil;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nordeza.client.ClientState;
import com.nordeza.client.Hallucinations;
import com.nordeza.client.SkillCheck;
import com.nordeza.net.DENetwork;
import com.nordeza.net.DEPackets;
import com.nordeza.possession.PossessionManager;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The client: keys, screens, HUD, possession control, effects and renderers, as the console drives and prints them. */
class ClientJobsTest {
    /**
     * Stops each session so the next test boots a new server on the same loaded mod and client.
     */
    @AfterEach
    void stop() { Console.stop(); }

    /**
     * Prints what the last frame drew, so callers tick first.
     */
    private static List<String> hud() { return run("hud"); }

    @Test
    void settingsScreenSavesTierAndSliderThroughTheServer() throws Exception {
        Console.start(false);
        List<String> screen = run("tick", "press settings", "tick", "screen");
        // Seventeen widget lines, indices 0 to 16, of which 16 is Done.
        assertEquals(17, screen.stream().filter(l -> l.startsWith("  [")).count());
        // Slider 3 goes to 1.0, and Done closes the screen. The two ticks let the change reach the
        // server, which the status line then reflects.
        run("click 2", "slide 3 1.0", "click 16", "tick 2");
        assertNull(client().f_91080_);
        assertTrue(run("/nordeza status").get(0).startsWith("Steve | chat: Dark Entity: Realistic, 100% spawn chance"));
    }

    @Test
    void settingsScreenIsReadOnlyForAGuest() throws Exception {
        Console.start(true);
        List<String> screen = run("tick", "press settings", "tick", "screen");
        // For a guest, every widget but Done is inactive, and a notice is drawn instead.
        assertEquals(List.of("  [16] Done"), screen.stream().filter(l -> l.startsWith("  [") && !l.endsWith("(inactive)")).toList());
        assertTrue(screen.contains("  text \"Only an operator can change these settings.\" at 213,220"), screen.toString());
    }

    @Test
    void staringAtTheMistWarnsToLookAway() throws Exception {
        Console.start(false);
        // Makes the mist, turns the view with "look 180 0" and then ticks 30 times before reading
        // the HUD.
        run("/nordeza mist", "look 180 0", "tick 30");
        assertTrue(printed(hud(), "hud: text \"LOOK AWAY\""));
    }

    @Test
    void possessedCameraAndWalkingFollowTheFramesAndActionsAreLocked() throws Exception {
        Console.start(false);
        run("/nordeza possess");
        ServerPlayer steve = player("Steve");
        // Waits up to 1600 ticks for m_82557_ from (0.5, 64, 0.5) to exceed 9, meaning the
        // possessed player has been moved away from that point.
        assertTrue(tickUntil(1600, () -> steve.m_20182_().m_82557_(new Vec3(0.5, 64, 0.5)) > 9));
        // The client's m_146908_ value, wrapped by Mth.m_14177_, must come within 1 of
        // ClientState.targetYaw. The server player is then expected to hold the same value.
        assertTrue(tickUntil(100, () -> Math.abs(Mth.m_14177_(client().f_91074_.m_146908_() - ClientState.targetYaw)) < 1));
        assertEquals(client().f_91074_.m_146908_(), steve.m_146908_(), 0.001);
        // Attack, scroll and use are each refused, and the refusal is printed instead of acting.
        assertTrue(run("press attack", "tick").contains("Steve | attack is locked"));
        assertEquals(List.of("scrolling is locked"), run("scroll"));
        assertTrue(run("/give minecraft:bread", "use").contains("Steve | use is locked"));
        List<String> frame = hud();
        assertTrue(printed(frame, "(closed in)") && printed(frame, "hud: text \"You cannot move on your own.\""), frame.toString());
        assertTrue(tickUntil(400, () -> printed(hud(), "phantoms: ")));
        // a ghost mob's tint leaves the quads of the phantoms listed before it untinted
        List<Hallucinations.Phantom> phantoms = Hallucinations.phantoms();
        // dropWhile skips leading ghost mobs and faded phantoms, so the match needs a visible
        // ghost mob listed after a visible other phantom.
        assertTrue(tickUntil(2000, () -> phantoms.stream().dropWhile(p -> p.kind == Hallucinations.Kind.GHOST_MOB || p.alpha() <= 0.01F)
                .anyMatch(p -> p.kind == Hallucinations.Kind.GHOST_MOB && p.alpha() > 0.01F)));
        List<String> quads = hud().stream().filter(l -> l.startsWith("phantoms: ") && l.contains(" quads of ")).toList();
        // Every quad line must still show the white shader colour.
        assertTrue(!quads.isEmpty() && quads.stream().allMatch(l -> l.contains("shader colour 1.00 1.00 1.00")), quads.toString());
        // a fake sound comes at least every 229 ticks
        assertTrue(printed(run("tick 230"), "client hears "));
    }

    @Test
    void carriedPlayerIsDrawnPosedWithoutNameTagOnTheVillagerModel() throws Exception {
        Console.start(false);
        // Alex stands two blocks from where the corrupted villager is summoned.
        run("join Alex", "/tp Alex 0.5 64 8.5", "/summon nordeza:corrupted_villager 0.5 64 10");
        assertTrue(tickUntil(200, () -> player("Alex").m_20202_() != null));
        List<String> frame = hud();
        assertTrue(frame.contains("player Alex (carried pose), no name tag"), frame.toString());
        assertTrue(printed(frame, "quads of nordeza:textures/entity/corrupted_villager.png"), frame.toString());
    }

    @Test
    void hunterClockThenSnatchAndRewardClaim() throws Exception {
        Console.start(false);
        run("join Alex", "/give Alex nordeza:blindfold", "as Alex use", "/tp Alex 0.5 64 2.5 0 0", "/nordeza possess", "tick 2");
        // Two ticks into possession, the clock reads 9:59.
        assertTrue(hud().contains("hud: text \"9:59\" at 213,18"));
        List<String> out = run("press snatch", "tick 2");
        // The snatch starts Alex's 600-tick grace countdown and opens the reward screen on the
        // local client.
        assertTrue(printed(out, "net -> Alex: GraceCountdown{ticksLeft=600}") && printed(out, "client <- OpenReward"), out.toString());
        List<String> screen = run("type 0 nordeza:nothing");
        // An unknown id leaves Claim inactive, so the packet below is sent directly to reach the
        // server's own check.
        assertTrue(screen.contains("  [2] Claim (inactive)") && printed(screen, "No such item"), screen.toString());
        // the count is capped at the item's stack size
        DENetwork.toServer(new DEPackets.RewardChoice("nordeza:nothing", 1));
        out = run("tick 2");
        // The server refuses in chat and opens the reward screen again.
        assertTrue(out.contains("Steve | chat: There is no such item: nordeza:nothing") && printed(out, "client <- OpenReward"), out.toString());
        assertTrue(run("type 0 nordeza:blindfold", "type 1 2", "click 2", "tick 2").contains("Steve | chat: You receive 1 × Blindfold."));
        assertEquals("nordeza:blindfold", player("Steve").m_150109_().items[0].m_41720_().toString());
    }

    @Test
    void unmaskedPlayerSeesTheGraceCountdown() throws Exception {
        Console.start(false);
        run("join Alex", "/give nordeza:blindfold", "use", "/tp Alex 0.5 64 -1.5 0 0", "/nordeza possess Alex");
        // The snatch packet is handled as if Alex sent it, with no key press.
        new DEPackets.SnatchBlindfold().handle(() -> new NetworkEvent.Context(player("Alex")));
        run("tick 2");
        assertTrue(printed(hud(), "hud: text \"Cover your eyes: 30\""));
    }

    @Test
    void struggleInTheGreenBreaksFree() throws Exception {
        Console.start(false);
        run("/summon nordeza:corrupted_villager ~2 ~ ~");
        ServerPlayer steve = player("Steve");
        assertTrue(tickUntil(200, () -> steve.m_20202_() != null));
        assertTrue(printed(hud(), "You are being carried off!"));
        run("hold struggle");
        for (int hits = 0; hits < 5; hits++) {
            // a press is read on the next tick, after the needle has moved on by a step
            assertTrue(tickUntil(40, () -> SkillCheck.isRunning()
                    && Math.abs(SkillCheck.angle(1F) + 360F / 22F - SkillCheck.zoneStart() - SkillCheck.ZONE_WIDTH / 2) < SkillCheck.ZONE_WIDTH / 2));
            run("press jump", "tick");
        }
        run("tick 2");
        assertNull(steve.m_20202_());
        // Breaking free clears both the client's abduction flag and the server's possession.
        assertFalse(ClientState.abducted || PossessionManager.get().isPossessed(steve));
    }

    @Test
    void blindfoldedViewerDrawsNoMist() throws Exception {
        Console.start(false);
        run("/nordeza mist", "look 180 0", "tick 5");
        assertTrue(printed(hud(), "entity dark_mist"));
        run("/give nordeza:blindfold", "use", "tick 2");
        // The mist that was drawn before the blindfold is no longer drawn once it is used.
        assertFalse(printed(hud(), "entity dark_mist"));
    }
}
