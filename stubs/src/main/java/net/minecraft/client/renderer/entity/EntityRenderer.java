// Stand-in for the game's entity renderer.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    protected final EntityRenderDispatcher f_114476_;
    protected float f_114477_;

    protected EntityRenderer(EntityRendererProvider.Context context) { this.f_114476_ = context.dispatcher(); }

    public abstract ResourceLocation m_5478_(T entity);

    /**
     * Unlike the game, only the frustum is checked, not render distance or noCulling.
     */
    public boolean m_5523_(T entity, Frustum frustum, double x, double y, double z) { return frustum.isVisible(entity.m_20191_()); }

    public void m_7392_(T entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {}
}
