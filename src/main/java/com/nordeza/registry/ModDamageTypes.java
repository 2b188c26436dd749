/*
 * Gives the mod's custom damage type a registry key and builds a DamageSource from it, resolving
 * the type from the given level's registries.
 */
package com.nordeza.registry;

import com.nordeza.NordeZa;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.level.Level;

public final class ModDamageTypes {
    public static final ResourceKey<DamageType> DARK_GRIP = ResourceKey.m_135785_(Registries.f_268580_, NordeZa.id("dark_grip"));

    private ModDamageTypes() {
    }

    public static DamageSource darkGrip(Level level) {
        // The type is looked up anew on each call, and each call returns a new DamageSource bound
        // to that level's holder.
        return new DamageSource(level.m_9598_().m_175515_(Registries.f_268580_).m_246971_(DARK_GRIP));
    }
}
