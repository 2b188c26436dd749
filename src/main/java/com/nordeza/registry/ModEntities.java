/*
 * Declares the mod's two entity types in a deferred register under the nordeza namespace and
 * attaches that register to the mod event bus. Each type is built lazily by its supplier, so the
 * RegistryObject fields resolve only after Forge has run registration. That requires register to
 * be called during mod setup.
 */
package com.nordeza.registry;

import com.nordeza.entity.CorruptedVillagerEntity;
import com.nordeza.entity.DarkMistEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "nordeza");

    /**
     * Dark mist is a MISC-category entity with more builder settings than the villager; the
     * builder id matches the registry name.
     */
    public static final RegistryObject<EntityType<DarkMistEntity>> DARK_MIST = ENTITIES.register("dark_mist",
            () -> EntityType.Builder.<DarkMistEntity>m_20704_(DarkMistEntity::new, MobCategory.MISC)
                    .m_20699_(1.8F, 2.4F)
                    .m_20702_(6)
                    .m_20717_(2)
                    .m_20719_()
                    .m_20716_()
                    .m_20712_("dark_mist"));

    /**
     * Corrupted villager is a MONSTER; ModItems ties its spawn egg to this field.
     */
    public static final RegistryObject<EntityType<CorruptedVillagerEntity>> CORRUPTED_VILLAGER = ENTITIES.register("corrupted_villager",
            () -> EntityType.Builder.<CorruptedVillagerEntity>m_20704_(CorruptedVillagerEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.6F, 1.95F)
                    .m_20702_(8)
                    .m_20712_("corrupted_villager"));

    private ModEntities() {
    }

    public static void register(IEventBus modEventBus) {
        ENTITIES.register(modEventBus);
    }
}
