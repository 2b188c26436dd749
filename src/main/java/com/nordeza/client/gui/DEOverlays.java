package com.nordeza.client.gui;

import com.nordeza.NordeZa;
import com.nordeza.client.ClientState;
import com.nordeza.client.DarkSky;
import com.nordeza.client.KeyBindings;
import com.nordeza.client.SkillCheck;
import com.nordeza.item.BlindfoldItem;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.math.Axis;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

/**
 * HUD overlays: the blindfold, the exposure vignette, the possession black-out, the struggle
 * skill check during an abduction, the hunter clock and the blindfold grace countdown.
 */
public final class DEOverlays {

    private DEOverlays() {
    }

    private static final ResourceLocation VIGNETTE =
            NordeZa.id("textures/gui/vignette.png");
    private static final ResourceLocation BLINDFOLD =
            NordeZa.id("textures/gui/blindfold_overlay.png");

    /** Radius of the skill-check wheel, px. */
    private static final int DIAL_RADIUS = 32;
    private static final int PIP_SIZE = 7;
    private static final int PIP_GAP = 4;

    public static final IGuiOverlay INSTANCE = (gui, graphics, partialTick, w, h) ->
            render(graphics, partialTick, w, h);

    /**
     * Draw order sets the stacking: blindfold at the bottom, then possession or exposure, then
     * abduction, with the hunter clock and grace countdown last.
     */
    private static void render(GuiGraphics graphics, float partialTick, int w, int h) {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null || mc.f_91066_.f_92062_) return;
        Font font = mc.f_91062_;
        // Tick count plus the partial tick, so the pulses below move smoothly between ticks.
        float age = player.f_19797_ + partialTick;

        if (ClientState.settings.difficulty.blindfoldObscuresScreen() && BlindfoldItem.isWearing(player)) {
            drawFullScreen(graphics, BLINDFOLD, w, h, 1f, 1f, 1f, 1f);
        }

        // Possession replaces the exposure vignette while locked out; the two are never drawn
        // together.
        if (ClientState.lockedOut()) {
            drawPossession(graphics, font, w, h, age, player);
        } else if (ClientState.exposureShown > 0.01f) {
            drawExposure(graphics, font, w, h, age);
        }

        // Abduction draws over either of the above.
        if (ClientState.abducted) drawAbduction(graphics, font, w, h, partialTick);
        if (ClientState.hunter) drawHunterObjective(graphics, font, w);
        // A negative graceTicks means no countdown; zero still draws one.
        if (ClientState.graceTicks >= 0) drawGrace(graphics, font, w, h, age);
    }

    // -- the gaze: a vignette that grows as it watches ------------------------------------------

    private static void drawExposure(GuiGraphics graphics, Font font, int w, int h, float age) {
        // A heartbeat pulse on top of the exposure level so it throbs rather than sits.
        float on = Mth.m_14036_(ClientState.exposureShown, 0f, 1f);
        // The throb depth grows with exposure: at on = 1 the factor swings 0.70..1.00, and at on =
        // 0 it stays 0.85.
        float heart = 0.85f + 0.15f * Mth.m_14031_(age * 0.4f) * on;
        drawFullScreen(graphics, VIGNETTE, w, h, 0.10f, 0.02f, 0.14f, on * 0.9f * heart);

        // The warning fades in from on = 0.45 to full at 0.85, e.g. on = 0.65 gives textOn 0.5 and
        // alpha 127.
        if (on > 0.45f) {
            float textOn = Mth.m_14036_((on - 0.45f) / 0.4f, 0f, 1f);
            // The alpha goes in the top byte and is OR-ed onto the RGB 0xFF5555 below. It is at
            // least 4, since the font draws an alpha below 4 as opaque.
            int alpha = Math.max(4, (int) (textOn * 255)) << 24;
            graphics.m_280653_(font, Component.m_237115_("hud.nordeza.lookaway"),
                    w / 2, h / 2 - 40, alpha | 0xFF5555);
        }
    }

    // -- possession: the world darkens as you look up -------------------------------------------

    private static void drawPossession(GuiGraphics graphics, Font font, int w, int h, float age,
                                       LocalPlayer player) {
        // Darker and slower than the exposure vignette.
        float throb = 0.78f + 0.12f * Mth.m_14031_(age * 0.15f);
        // The alpha can reach 0.90, heavier than the exposure vignette's peak of 0.9 times its
        // throb.
        drawFullScreen(graphics, VIGNETTE, w, h, 0.05f, 0f, 0.06f, throb);

        // Darkness gathers as you look up, scaled by how close the dark sky is.
        float up = Mth.m_14036_((-player.m_146909_() - 8f) / 70f, 0f, 1f) * DarkSky.closeness();
        if (up > 0.01f) {
            // Black with alpha up to 205 of 255, so the view never goes fully opaque from this
            // layer.
            graphics.m_280509_(0, 0, w, h, ((int) (up * 205) << 24));
        }

        graphics.m_280653_(font,
                Component.m_237115_("hud.nordeza.taken").m_130940_(ChatFormatting.DARK_RED),
                w / 2, h / 2 - 46, 0xFFAA0000);
        graphics.m_280653_(font,
                Component.m_237115_("hud.nordeza.taken.hint").m_130940_(ChatFormatting.DARK_GRAY),
                w / 2, h / 2 - 32, 0xFF555555);
    }

    // -- the hunter: time left ------------------------------------------------------------------

    private static void drawHunterObjective(GuiGraphics graphics, Font font, int w) {
        // Assumes 20 ticks per second; a negative tick count shows 0:00. Example: 1500 ticks is 75
        // s, shown as "1:15".
        int secondsLeft = Math.max(0, ClientState.hunterTicksLeft / 20);
        Component clock = Component.m_237113_(
                String.format("%d:%02d", secondsLeft / 60, secondsLeft % 60));
        // Red in the last minute.
        int clockColour = secondsLeft <= 60 ? 0xFFFF5555 : 0xFFBB88FF;
        graphics.m_280653_(font, Component.m_237115_("hud.nordeza.hunter"), w / 2, 6,
                0xFFBB88FF);
        graphics.m_280653_(font, clock, w / 2, 18, clockColour);
    }

    // -- the blindfold grace period, flashing in the last ten seconds -------------------------

    private static void drawGrace(GuiGraphics graphics, Font font, int w, int h, float age) {
        int secondsLeft = Mth.m_14167_(ClientState.graceTicks / 20f);
        boolean imminent = secondsLeft <= 10;
        // The colour swaps every 4 ticks of age during the last ten seconds.
        int colour = imminent && ((int) (age / 4f) & 1) == 0 ? 0xFFFF3333 : 0xFFFFAA00;
        graphics.m_280653_(font,
                Component.m_237110_("hud.nordeza.grace", secondsLeft), w / 2, h / 2 - 60,
                colour);
    }

    // -- abduction: the struggle minigame --------------------------------------------------------

    private static void drawAbduction(GuiGraphics graphics, Font font, int w, int h, float partialTick) {
        Minecraft mc = Minecraft.m_91087_();
        int cx = w / 2;
        int cy = h / 2 + 46;
        Component mash = KeyBindings.STRUGGLE.m_90863_();

        graphics.m_280653_(font, Component.m_237115_("hud.nordeza.abducted"),
                cx, h / 2 - 54, 0xFFFF5555);

        if (!SkillCheck.isRunning()) {
            // Not yet struggling: show how to start.
            graphics.m_280653_(font,
                    Component.m_237110_("hud.nordeza.struggle.hold", mash),
                    cx, cy - 6, 0xFFDDDDDD);
        } else {
            Component tap = mc.f_91066_.f_92089_.m_90863_();
            graphics.m_280653_(font,
                    Component.m_237110_("hud.nordeza.struggle.hit", tap),
                    cx, cy + DIAL_RADIUS + 8, 0xFFAAAAAA);

            // The ring flashes green or red after a hit.
            int ringArgb = 0x66FFFFFF;
            if (SkillCheck.flash() > 0) {
                ringArgb = SkillCheck.flashSuccess() ? 0xCC66FF88 : 0xCCFF5555;
            }
            // A full ring: 0 to 360 in 2° steps gives 180 ticks.
            arc(graphics, cx, cy, 0f, 360f, 2, ringArgb);
            // The strike zone.
            arc(graphics, cx, cy, SkillCheck.zoneStart(), SkillCheck.zoneStart() + SkillCheck.ZONE_WIDTH, 5,
                    0xDD66FF88);
            // The needle.
            needle(graphics, cx, cy, SkillCheck.angle(partialTick), 0xFFFFFFFF);
        }

        // The pips sit above the dial, clear of its top edge at cy - DIAL_RADIUS.
        drawStrugglePips(graphics, cx, cy - DIAL_RADIUS - 14);
    }

    /** How much you've struggled so far out of how much it takes. */
    private static void drawStrugglePips(GuiGraphics graphics, int cx, int y) {
        // At least one pip is drawn even when no requirement has arrived yet (zero or negative).
        int required = Math.max(1, ClientState.struggleRequired);
        // Total width centres the row: 5 pips is 5*7 + 4*4 = 51 px, starting at cx - 25.
        int total = required * PIP_SIZE + (required - 1) * PIP_GAP;
        int x = cx - total / 2;
        for (int i = 0; i < required; i++) {
            // A progress above required simply fills every pip.
            boolean filled = i < ClientState.struggleProgress;
            graphics.m_280509_(x, y, x + PIP_SIZE, y + PIP_SIZE, filled ? 0xFF66FF88 : 0x66FFFFFF);
            x += PIP_SIZE + PIP_GAP;
        }
    }

    /** Fills a circular arc, in degrees with 0° at the top, by drawing short radial ticks. */
    private static void arc(GuiGraphics graphics, int cx, int cy, float fromDeg, float toDeg,
                            int thickness, int argb) {
        // One 4 px tick every 2°, so adjacent ticks overlap; nothing is drawn when fromDeg >=
        // toDeg.
        for (float deg = fromDeg; deg < toDeg; deg += 2f) {
            // Each push is matched by the pop below; an unmatched one would leave the rotation on
            // later HUD draws.
            graphics.m_280168_().m_85836_();
            graphics.m_280168_().m_252880_(cx, cy, 0);
            graphics.m_280168_().m_252781_(Axis.f_252403_.m_252977_(deg));
            // Integer halving sets the band: thickness 5 spans radius -2..+2, thickness 2 spans
            // -1..+1.
            graphics.m_280509_(-2, -DIAL_RADIUS - thickness / 2, 2, -DIAL_RADIUS + thickness / 2, argb);
            graphics.m_280168_().m_85849_();
        }
    }

    /** A needle from near the middle out to the ring. */
    private static void needle(GuiGraphics graphics, int cx, int cy, float deg, int argb) {
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(cx, cy, 0);
        graphics.m_280168_().m_252781_(Axis.f_252403_.m_252977_(deg));
        // Runs from 6 px off centre to 2 px past the ring radius.
        graphics.m_280509_(-1, -DIAL_RADIUS - 2, 1, -6, argb);
        graphics.m_280168_().m_85849_();
    }

    private static void drawFullScreen(GuiGraphics graphics, ResourceLocation texture, int w, int h,
                                       float r, float g, float b, float a) {
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // Alpha is clamped because callers pass products such as on * 0.9 * heart.
        RenderSystem.setShaderColor(r, g, b, Mth.m_14036_(a, 0f, 1f));
        // The whole 256×256 texture is stretched to the screen size.
        graphics.m_280411_(texture, 0, 0, w, h, 0.0F, 0.0F, 256, 256, 256, 256);
        // The tint is reset to white so later HUD drawing is not tinted or faded.
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        RenderSystem.disableBlend();
    }
}
