// Stand-in for the game's registry keys.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.EntityType;

public final class Registries {
    private Registries() {}

    public static final ResourceKey<Registry<EntityType<?>>> f_256939_ = ResourceKey.root(new ResourceLocation("entity_type"));
    public static final ResourceKey<Registry<DamageType>> f_268580_ = ResourceKey.root(new ResourceLocation("damage_type"));
}
