/*
 * Declares the mod's items in a deferred register and attaches it to the mod event bus through
 * register. The spawn egg is given the corrupted villager's RegistryObject rather than a resolved
 * EntityType, so building it does not require the entity to exist yet.
 */
package com.nordeza.registry;

import com.nordeza.item.BlindfoldItem;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "nordeza");

    public static final RegistryObject<Item> BLINDFOLD = ITEMS.register("blindfold",
            () -> new BlindfoldItem(new Item.Properties().m_41497_(Rarity.UNCOMMON)));

    public static final RegistryObject<Item> CORRUPTED_VILLAGER_SPAWN_EGG = ITEMS.register("corrupted_villager_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntities.CORRUPTED_VILLAGER, 0x1A1620, 0x8FBFCF, new Item.Properties()));

    private ModItems() {
    }

    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }
}
