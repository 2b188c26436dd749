package com.nordeza.client;

import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The screen going dark under possession — one value drives the fog colour and
 * the fog distance together.
 *
 * It eases toward the current state rather than switching.
 */
@Mod.EventBusSubscriber(modid = "nordeza", value = Dist.CLIENT)
public final class DarkSky {
    /** Ticks for a full fade in or out. */
    private static final float FADE_TICKS = 60.0F;

    /** Hunters only get halfway closed in. */
    private static final float HUNTER_STRENGTH = 0.5F;

    /** Where the far fog plane lands at full darkness. */
    private static final float CLOSED_IN_DISTANCE = 46.0F;

    private DarkSky() {}

    /**
     * Stays within 0..1 and starts at 0.
     */
    private static float closeness;

    public static void tick() {
        // Targets 0 when free, 0.5 for a hunter, 1 when locked out.
        float target = ClientState.possessed ? (ClientState.hunter ? HUNTER_STRENGTH : 1.0F) : 0.0F;
        // The step is 1/FADE_TICKS per tick, so 0 to 1 takes 60 ticks and 0 to a hunter's 0.5
        // takes 30.
        closeness = Mth.m_14121_(closeness, target, 1.0F / FADE_TICKS);
    }

    /** 0 = an ordinary day, 1 = fully closed in. */
    public static float closeness() {
        return closeness;
    }

    @SubscribeEvent
    public static void onFogColour(ViewportEvent.ComputeFogColor event) {
        // Below 0.001, vanilla fog is left untouched, so a finished fade-out costs nothing and
        // tints nothing.
        if (closeness <= 0.001F) return;
        // Pull the fog toward near-black with a faint blue tint.
        event.setRed(Mth.m_14179_(closeness, event.getRed(), 0.015F));
        event.setGreen(Mth.m_14179_(closeness, event.getGreen(), 0.010F));
        event.setBlue(Mth.m_14179_(closeness, event.getBlue(), 0.025F));
    }

    @SubscribeEvent
    public static void onRenderFog(ViewportEvent.RenderFog event) {
        if (closeness <= 0.001F) return;

        // Blend both fog planes toward the closed-in distances; cancelling the
        // event makes the new planes take effect.
        event.setNearPlaneDistance(Mth.m_14179_(closeness, event.getNearPlaneDistance(), 0.0F));
        event.setFarPlaneDistance(Mth.m_14179_(closeness, event.getFarPlaneDistance(), CLOSED_IN_DISTANCE));
        event.setCanceled(true);
    }
}
