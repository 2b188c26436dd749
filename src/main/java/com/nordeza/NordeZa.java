/*
 * Sets up the mod when it loads: the constructor hands the mod event bus to the item and entity
 * registries, subscribes five lifecycle listeners and registers the COMMON config spec. Common
 * setup registers networking and the corrupted villager's spawn rule, and attribute creation gives
 * that entity its attribute set. Creative tab building places the blindfold and the spawn egg.
 * Config loading and reloading both call DEConfig.invalidate.
 */
package com.nordeza;

import com.nordeza.config.DEConfig;
import com.nordeza.entity.CorruptedVillagerEntity;
import com.nordeza.net.DENetwork;
import com.nordeza.registry.ModEntities;
import com.nordeza.registry.ModItems;
import com.mojang.logging.LogUtils;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

/**
 * Entry point. Registration fans out to {@link ModItems} and {@link ModEntities};
 * everything else hangs off event-bus listeners kept in this file.
 */
@Mod(NordeZa.MODID)
public class NordeZa {
    public static final String MODID = "nordeza";
    public static final Logger LOGGER = LogUtils.getLogger();

    public NordeZa() {
        // The mod bus carries registration and lifecycle events, so every listener below belongs
        // on it and not on the game event bus.
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        ModItems.register(modBus);
        ModEntities.register(modBus);

        modBus.addListener(this::commonSetup);
        modBus.addListener(this::addToCreativeTabs);
        modBus.addListener(this::registerAttributes);
        modBus.addListener(this::onConfigLoad);
        modBus.addListener(this::onConfigReload);

        // A COMMON config is loaded on both client and server, so both sides read the same
        // DEConfig.SPEC values.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, DEConfig.SPEC);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // enqueueWork defers the lambda until after the parallel setup phase and runs it on the
        // main thread, since these registrations must not run concurrently.
        event.enqueueWork(() -> {
            DENetwork.register();
            // Passes the villager type, ON_GROUND placement, the MOTION_BLOCKING_NO_LEAVES
            // heightmap and the checkSpawnRules predicate to m_21754_.
            SpawnPlacements.m_21754_(ModEntities.CORRUPTED_VILLAGER.get(),
                    SpawnPlacements.Type.ON_GROUND,
                    Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    CorruptedVillagerEntity::checkSpawnRules);
        });
    }

    private void registerAttributes(EntityAttributeCreationEvent event) {
        // Pairs the registered villager type with the built result of createAttributes, so an
        // entity of that type has its attributes when it is created.
        event.put(ModEntities.CORRUPTED_VILLAGER.get(), CorruptedVillagerEntity.createAttributes().m_22265_());
    }

    private void addToCreativeTabs(BuildCreativeModeTabContentsEvent event) {
        // Tab keys are compared by reference, so the blindfold is listed in each of two tabs and
        // the spawn egg in a third.
        if (event.getTabKey() == CreativeModeTabs.f_256797_
                || event.getTabKey() == CreativeModeTabs.f_256869_) {
            event.accept(ModItems.BLINDFOLD);
        }
        if (event.getTabKey() == CreativeModeTabs.f_256731_) {
            event.accept(ModItems.CORRUPTED_VILLAGER_SPAWN_EGG);
        }
    }

    private void onConfigLoad(ModConfigEvent.Loading event) {
        // Loading and reloading share this call, so a file edit at runtime is handled the same way
        // as the first load.
        DEConfig.invalidate();
    }

    private void onConfigReload(ModConfigEvent.Reloading event) {
        DEConfig.invalidate();
    }

    /**
     * For example, id("blindfold") gives nordeza:blindfold.
     */
    public static ResourceLocation id(String path) {
        return new ResourceLocation(MODID, path);
    }
}
