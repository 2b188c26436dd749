package com.nordeza.client;

import com.nordeza.client.gui.SettingsScreen;
import com.nordeza.client.render.HallucinationRenderer;
import com.nordeza.entity.CorruptedVillagerEntity;
import com.nordeza.net.DENetwork;
import com.nordeza.net.DEPackets;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.Input;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The client-side possession effect, hooked off the event bus:
 *
 * <ul>
 *   <li><b>Input drive</b> — {@link #onMovementInput} overwrites the possessed
 *       player's movement keys with the ones the server sends.
 *   <li><b>Camera</b> — yaw and pitch ease toward the server's target angles.
 *   <li><b>Interaction lockout</b> — attack/use/pick-block and mouse scrolling
 *       are cancelled.
 *   <li><b>Carried</b> — a player riding a corrupted villager is rendered in a
 *       tilted, swaying pose.
 * </ul>
 *
 * Only registered on the physical client ({@code value = Dist.CLIENT}).
 */
@Mod.EventBusSubscriber(modid = "nordeza", value = Dist.CLIENT)
public final class ClientEvents {
    /** Max degrees per step toward the target yaw. */
    private static final float TURN_SPEED = 10.0F;
    /**
     * Pitch counterpart of TURN_SPEED, a little slower.
     */
    private static final float PITCH_SPEED = 8.0F;

    /** Set when {@link #onRenderPlayerPre} pushed a pose that the Post handler must pop. */
    private static boolean carriedTransform;

    private ClientEvents() {}

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        // The tick event fires in two phases. START only clears the stamp so the movement-input
        // handler can apply rotation during the tick; END runs everything else.
        if (event.phase == TickEvent.Phase.START) {
            // Rotation is applied once per tick; clear the stamp here.
            ClientState.rotationAppliedThisTick = false;
            return;
        }
        handleKeys(mc);
        ClientState.tickVisuals();
        Hallucinations.tick(mc);
        DarkSky.tick();
        tickStruggle(mc);
        // Counts down to 0 and stops; -1 ("not shown") returns only through reset().
        if (ClientState.graceTicks > 0) ClientState.graceTicks--;
        // The hunter countdown runs only while hunter is set.
        if (ClientState.hunter && ClientState.hunterTicksLeft > 0) ClientState.hunterTicksLeft--;
        // Fallback for ticks with no movement-input event, so easing keeps going and still runs at
        // most once per tick.
        if (!ClientState.rotationAppliedThisTick) applyRotation(mc);
    }

    private static void handleKeys(Minecraft mc) {
        // Draining with while consumes every queued press, so none carry into a later tick; the
        // settings screen opens only when no screen is showing.
        while (KeyBindings.OPEN_SETTINGS.m_90859_()) {
            if (mc.f_91080_ == null) mc.m_91152_(new SettingsScreen());
        }
        while (KeyBindings.SNATCH_BLINDFOLD.m_90859_()) {
            // Presses made while not a possessed hunter, or with a screen open, are consumed and
            // dropped.
            if (ClientState.possessed && ClientState.hunter && mc.f_91080_ == null) {
                DENetwork.toServer(new DEPackets.SnatchBlindfold());
            }
        }
    }

    private static void tickStruggle(Minecraft mc) {
        // Leaving the abduction or opening a screen resets the skill check rather than pausing it.
        if (!ClientState.abducted || mc.f_91080_ != null) {
            SkillCheck.reset();
            return;
        }
        SkillCheck.tick(mc, KeyBindings.STRUGGLE.m_90857_());
        // Every fresh press of this key mapping is one hit on the skill check.
        while (mc.f_91066_.f_92089_.m_90859_()) {
            SkillCheck.hit(mc);
        }
    }

    @SubscribeEvent
    public static void onMovementInput(MovementInputUpdateEvent event) {
        // Abduction is checked before lockout and returns before any rotation is applied.
        if (ClientState.abducted) {
            // Carried: no movement input at all.
            Input carried = event.getInput();
            carried.f_108568_ = false;
            carried.f_108569_ = false;
            carried.f_108570_ = false;
            carried.f_108571_ = false;
            carried.f_108572_ = false;
            carried.f_108573_ = false;
            carried.f_108567_ = 0.0F;
            carried.f_108566_ = 0.0F;
            return;
        }

        // Hunters count as possessed but are not locked out, so their own input passes through.
        if (!ClientState.lockedOut()) return;

        Minecraft mc = Minecraft.m_91087_();
        // Applying here sets the per-tick stamp, so the end-of-tick fallback won't take a second
        // easing step.
        applyRotation(mc);

        Input input = event.getInput();
        if (!ClientState.hasControl) {
            // No control packet yet: hold still.
            input.f_108568_ = false;
            input.f_108569_ = false;
            input.f_108570_ = false;
            input.f_108571_ = false;
            input.f_108572_ = false;
            input.f_108573_ = false;
            input.f_108567_ = 0.0F;
            input.f_108566_ = 0.0F;
            return;
        }

        // Keyboard state comes entirely from the server's driver.
        input.f_108568_ = ClientState.forward > 0;
        input.f_108569_ = ClientState.forward < 0;
        input.f_108570_ = ClientState.strafe > 0;
        input.f_108571_ = ClientState.strafe < 0;
        input.f_108567_ = ClientState.forward;
        input.f_108566_ = ClientState.strafe;
        input.f_108572_ = (ClientState.flags & DEPackets.PossessionControl.FLAG_JUMP) != 0;
        input.f_108573_ = (ClientState.flags & DEPackets.PossessionControl.FLAG_SNEAK) != 0;

        LocalPlayer player = mc.f_91074_;
        if (player != null) {
            // Sprint only while the driver sprints forward.
            boolean sprint = (ClientState.flags & DEPackets.PossessionControl.FLAG_SPRINT) != 0 && ClientState.forward > 0;
            player.m_6858_(sprint);
        }
    }

    /**
     * Ease toward the latest server target and apply it to the local player.
     * Called from the movement input event and, if that didn't run, at the end
     * of the client tick.
     */
    private static void applyRotation(Minecraft mc) {
        LocalPlayer player = mc.f_91074_;
        if (player == null || !ClientState.lockedOut() || !ClientState.hasControl) return;

        // First application after a fresh lockout seeds from the current camera, so easing starts
        // where the player was looking instead of from stale angles.
        if (!ClientState.rotationInitialised) {
            ClientState.appliedYaw = player.m_146908_();
            ClientState.appliedPitch = player.m_146909_();
            ClientState.rotationInitialised = true;
        }

        float yaw = Mth.m_14148_(ClientState.appliedYaw, ClientState.targetYaw, TURN_SPEED);
        float pitch = Mth.m_14148_(ClientState.appliedPitch, ClientState.targetPitch, PITCH_SPEED);

        // The previous-tick values start from the last applied angle, so
        // rendering interpolates from there to the new one.
        player.f_19859_ = ClientState.appliedYaw;
        player.f_19860_ = ClientState.appliedPitch;
        player.f_20886_ = ClientState.appliedYaw;
        player.f_20884_ = ClientState.appliedYaw;

        player.m_146922_(yaw);
        player.m_146926_(pitch);
        player.m_5616_(yaw);

        // The body follows the head.
        player.f_20883_ = yaw;

        ClientState.appliedYaw = yaw;
        ClientState.appliedPitch = pitch;
        ClientState.rotationAppliedThisTick = true;
    }

    /**
     * Attack, use and pick-block do nothing while locked out or carried, and
     * the arm doesn't swing.
     */
    @SubscribeEvent
    public static void onInteraction(InputEvent.InteractionKeyMappingTriggered event) {
        // Both locked-out and carried players lose these actions.
        if (ClientState.lockedOut() || ClientState.abducted) {
            event.setSwingHand(false);
            event.setCanceled(true);
        }
    }

    // ---------------------------------------------------------------- how he is held

    /**
     * Tilt a player riding a corrupted villager into a carried pose, swaying
     * harder while the local player struggles. The pushed transform is popped
     * in {@link #onRenderPlayerPost}.
     */
    @SubscribeEvent
    public static void onRenderPlayerPre(RenderPlayerEvent.Pre event) {
        // Only players riding a CorruptedVillagerEntity are posed; for anyone else nothing is
        // pushed and carriedTransform stays false.
        if (!(event.getEntity().m_20202_() instanceof CorruptedVillagerEntity)) return;
        // Adding the partial tick keeps the sway smooth between ticks.
        float t = event.getEntity().f_19797_ + event.getPartialTick();

        // Struggling reads as a panic — exaggerated and fast.
        boolean struggling = event.getEntity() == Minecraft.m_91087_().f_91074_
                && SkillCheck.isRunning();
        // Struggling multiplies t by 1.3 and scales by 11, otherwise 0.18 and 2.5: about seven
        // times faster and over four times wider.
        float swing = struggling
                ? Mth.m_14031_(t * 1.3F) * 11.0F
                : Mth.m_14031_(t * 0.18F) * 2.5F;

        PoseStack pose = event.getPoseStack();
        // The flag is set right after the push so Post pops exactly once per push.
        pose.m_85836_();
        carriedTransform = true;
        pose.m_85837_(0.0, 0.85, 0.0);
        pose.m_252781_(Axis.f_252529_.m_252977_(-78.0F));
        pose.m_252781_(Axis.f_252403_.m_252977_(swing));
        pose.m_85837_(0.0, -0.55, 0.0);
    }

    @SubscribeEvent
    public static void onRenderPlayerPost(RenderPlayerEvent.Post event) {
        // Pop only what Pre pushed; an unmatched pop would unbalance the shared pose stack.
        if (carriedTransform) {
            carriedTransform = false;
            event.getPoseStack().m_85849_();
        }
    }

    /** No name tag for anything carried by a corrupted villager. */
    @SubscribeEvent
    public static void onRenderNameTag(RenderNameTagEvent event) {
        if (event.getEntity().m_20202_() instanceof CorruptedVillagerEntity) {
            event.setResult(Event.Result.DENY);
        }
    }

    @SubscribeEvent
    public static void onScroll(InputEvent.MouseScrollingEvent event) {
        // Scrolling is blocked only while locked out, not while carried.
        if (ClientState.lockedOut()) event.setCanceled(true);
    }

    // ---------------------------------------------------------------- effects

    /** Hallucinations are drawn after translucent blocks. */
    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // This fires for every render stage; all but one return here.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) return;
        if (!ClientState.possessed || Hallucinations.phantoms().isEmpty()) return;
        HallucinationRenderer.render(event);
    }

    // ---------------------------------------------------------------- world changes

    @SubscribeEvent
    public static void onLoggingIn(ClientPlayerNetworkEvent.LoggingIn event) {
        // Login, logout and clone all start from a blank state, so nothing from a previous world
        // or life carries over.
        reset();
    }

    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        reset();
    }

    @SubscribeEvent
    public static void onClone(ClientPlayerNetworkEvent.Clone event) {
        // Respawn or dimension change.
        reset();
    }

    private static void reset() {
        ClientState.reset();
        Hallucinations.clear();
    }
}
