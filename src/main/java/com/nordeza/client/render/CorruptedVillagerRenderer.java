/*
 * Renders CorruptedVillagerEntity with a VillagerModel built from the ModelLayers.f_171210_ layer
 * of the renderer context, passing 0.5F on to MobRenderer. Every entity is drawn with the single
 * texture at textures/entity/corrupted_villager.png, whatever its state.
 */
package com.nordeza.client.render;

import com.nordeza.NordeZa;
import com.nordeza.entity.CorruptedVillagerEntity;

import net.minecraft.client.model.VillagerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class CorruptedVillagerRenderer
        extends MobRenderer<CorruptedVillagerEntity, VillagerModel<CorruptedVillagerEntity>> {

    private static final ResourceLocation TEXTURE =
            NordeZa.id("textures/entity/corrupted_villager.png");

    public CorruptedVillagerRenderer(EntityRendererProvider.Context context) {
        super(context, new VillagerModel<>(context.m_174023_(ModelLayers.f_171210_)), 0.5F);
    }

    @Override
    public ResourceLocation m_5478_(CorruptedVillagerEntity entity) {
        // The shared constant is returned for every instance, so no corrupted villager varies in
        // look.
        return TEXTURE;
    }
}
