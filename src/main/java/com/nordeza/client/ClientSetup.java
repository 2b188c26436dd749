/*
 * Makes the client-only registrations on the mod bus: the three KeyBindings mappings, renderer
 * factories for the dark mist and corrupted villager entity types, and DEOverlays.INSTANCE as a
 * HUD layer.
 */
package com.nordeza.client;

import com.nordeza.client.gui.DEOverlays;
import com.nordeza.client.render.CorruptedVillagerRenderer;
import com.nordeza.client.render.DarkMistRenderer;
import com.nordeza.registry.ModEntities;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Mod-bus client wiring: keybindings, entity renderers, the HUD overlay.
 * {@code @EventBusSubscriber(value = Dist.CLIENT)} means none of this runs on a
 * dedicated server, so the {@code net.minecraft.client} imports here are safe.
 */
@Mod.EventBusSubscriber(modid = "nordeza", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientSetup {
    private ClientSetup() {}

    @SubscribeEvent
    public static void onRegisterKeys(RegisterKeyMappingsEvent event) {
        // Registering a mapping puts it on the controls screen so the player can rebind it;
        // ClientEvents polls these mappings every tick.
        event.register(KeyBindings.OPEN_SETTINGS);
        event.register(KeyBindings.SNATCH_BLINDFOLD);
        event.register(KeyBindings.STRUGGLE);
    }

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Each constructor reference is a factory that is called with a renderer context when
        // renderers are built; the .get() calls need the entity types already registered.
        event.registerEntityRenderer(ModEntities.DARK_MIST.get(), DarkMistRenderer::new);
        event.registerEntityRenderer(ModEntities.CORRUPTED_VILLAGER.get(), CorruptedVillagerRenderer::new);
    }

    @SubscribeEvent
    public static void onRegisterOverlays(RegisterGuiOverlaysEvent event) {
        // registerAboveAll draws this overlay after every other registered layer.
        event.registerAboveAll("dark_entity", DEOverlays.INSTANCE);
    }
}
