/*
 * Holds a key for an entity type tag named blind in the mod's namespace; its members come from
 * data files.
 */
package com.nordeza.registry;

import com.nordeza.NordeZa;

import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;

public final class ModTags {
    public static final TagKey<EntityType<?>> BLIND = TagKey.m_203882_(Registries.f_256939_, NordeZa.id("blind"));

    private ModTags() {
    }
}
