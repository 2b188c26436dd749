package com.nordeza.client;

import com.nordeza.client.gui.RewardScreen;
import com.nordeza.net.DEPackets;

import net.minecraft.client.Minecraft;

/**
 * Client netcode glue: applies server packets to {@link ClientState}. Screen
 * opening lives here because screens may only be instantiated on the client.
 */
public final class ClientPacketHandler {
    private ClientPacketHandler() {}

    public static void onSettings(DEPackets.SyncSettings packet) {
        ClientState.settings = packet.settings;
    }

    public static void onPossessionState(DEPackets.PossessionState packet) {
        // Captured before the overwrite so a fresh lockout can be told apart from a repeat packet.
        boolean wasPossessed = ClientState.possessed;
        ClientState.possessed = packet.active;
        // An inactive packet always clears hunter.
        ClientState.hunter = packet.active && packet.isHunter();
        ClientState.hunterTicksLeft = packet.remainingTicks;

        if (!packet.active) {
            // Control is dropped with the possession, so the next one holds still until its own
            // control packet arrives.
            ClientState.hasControl = false;
            ClientState.forward = 0;
            ClientState.strafe = 0;
            ClientState.flags = 0;
            // Drop the exposure; the displayed value eases out on its own.
            ClientState.exposure = 0.0F;
        } else if (!wasPossessed) {
            // Fresh lockout: re-seed from the camera the next time rotation is applied.
            ClientState.rotationInitialised = false;
        }
    }

    public static void onPossessionControl(DEPackets.PossessionControl packet) {
        // Any control packet grants control. The targets are eased toward, not snapped to.
        ClientState.hasControl = true;
        ClientState.targetYaw = packet.yaw;
        ClientState.targetPitch = packet.pitch;
        ClientState.forward = packet.forward;
        ClientState.strafe = packet.strafe;
        ClientState.flags = packet.flags;
    }

    public static void onExposure(DEPackets.Exposure packet) {
        ClientState.exposure = packet.fraction;
    }

    public static void onGraceCountdown(DEPackets.GraceCountdown packet) {
        ClientState.graceTicks = packet.ticksLeft;
    }

    public static void onAbductionState(DEPackets.AbductionState packet) {
        ClientState.abducted = packet.active;
        ClientState.struggleProgress = packet.progress;
        ClientState.struggleRequired = packet.required;
        // The skill check is reset as soon as the abduction ends, not on the next tick.
        if (!packet.active) SkillCheck.reset();
    }

    public static void onOpenReward() {
        Minecraft mc = Minecraft.m_91087_();
        // Repeated reward packets don't stack a second screen on top of an open one.
        if (!(mc.f_91080_ instanceof RewardScreen)) {
            mc.m_91152_(new RewardScreen());
        }
    }
}
