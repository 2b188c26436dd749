/*
 * Draws a DarkMistEntity as four textured, camera-facing quads centred on the same spot, each with
 * its own bob, spin, size and transparency, all faded by the entity's opacity(). m_5523_ hides the
 * mist whenever BlindfoldItem.isWearing is true for Minecraft.m_91087_().f_91074_; otherwise
 * m_7392_ builds the quads through quad and vertex into one render-type buffer.
 */
package com.nordeza.client.render;

import com.nordeza.NordeZa;
import com.nordeza.entity.DarkMistEntity;
import com.nordeza.item.BlindfoldItem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

/** Draws the mist as several slowly turning, camera-facing layers. */
public class DarkMistRenderer extends EntityRenderer<DarkMistEntity> {

    private static final ResourceLocation TEXTURE = NordeZa.id("textures/entity/dark_mist.png");
    private static final RenderType RENDER_TYPE = RenderType.m_110473_(TEXTURE);
    /**
     * Raising this past 6 adds layers whose alpha, 0.62 - layer * 0.11, is at or below zero (layer
     * 6 gives -0.04), and quad drops those layers.
     */
    private static final int LAYERS = 4;

    public DarkMistRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.f_114477_ = 0.0F; // no shadow
    }

    @Override
    public ResourceLocation m_5478_(DarkMistEntity entity) {
        return TEXTURE;
    }

    /** A player wearing the blindfold never sees the mist. */
    @Override
    public boolean m_5523_(DarkMistEntity entity, Frustum camera, double x, double y, double z) {
        if (BlindfoldItem.isWearing(Minecraft.m_91087_().f_91074_)) {
            return false;
        }
        return super.m_5523_(entity, camera, x, y, z);
    }

    @Override
    public void m_7392_(DarkMistEntity entity, float entityYaw, float partialTick, PoseStack pose,
                        MultiBufferSource buffer, int packedLight) {
        float opacity = entity.opacity();
        // Nearly invisible mist returns before any buffer is requested.
        if (opacity <= 0.01F) {
            return;
        }

        float time = entity.f_19797_ + partialTick;
        Quaternionf camera = this.f_114476_.m_253208_();
        VertexConsumer vertices = buffer.m_6299_(RENDER_TYPE);

        for (int layer = 0; layer < LAYERS; layer++) {
            pose.m_85836_();
            pose.m_252880_(0.0F, 1.15F + Mth.m_14031_(time * 0.045F + layer) * 0.09F, 0.0F);
            pose.m_252781_(camera); // always face the player
            // Applied after the camera rotation, so each layer spins within its own camera-facing
            // plane; even layers turn by +0.5 per unit of time, odd ones by -0.38, and the layer *
            // 37 offset keeps them from lining up.
            pose.m_252781_(Axis.f_252403_.m_252977_(time * (layer % 2 == 0 ? 0.5F : -0.38F) + layer * 37.0F));

            // Base sizes are 1.9, 2.4, 2.9 and 3.4 for layers 0 to 3, plus a term scaled by 0.14
            // that runs at its own rate per layer.
            float scale = 1.9F + layer * 0.5F + Mth.m_14031_(time * 0.06F + layer * 1.7F) * 0.14F;
            pose.m_85841_(scale, scale, scale);

            // At opacity 1 the layers get alpha 0.62, 0.51, 0.40 and 0.29, so the larger outer
            // layers are the faintest.
            quad(pose, vertices, opacity * (0.62F - layer * 0.11F));
            pose.m_85849_();
        }
    }

    private static void quad(PoseStack pose, VertexConsumer vertices, float alpha) {
        if (alpha <= 0.0F) {
            return;
        }
        Matrix4f matrix = pose.m_85850_().m_252922_();
        Matrix3f normal = pose.m_85850_().m_252943_();
        // Corners run counter-clockwise from bottom-left over a unit square centred on the origin,
        // with v = 1 on the bottom edge so the texture stands upright.
        vertex(vertices, matrix, normal, -0.5F, -0.5F, 0.0F, 1.0F, alpha);
        vertex(vertices, matrix, normal, 0.5F, -0.5F, 1.0F, 1.0F, alpha);
        vertex(vertices, matrix, normal, 0.5F, 0.5F, 1.0F, 0.0F, alpha);
        vertex(vertices, matrix, normal, -0.5F, 0.5F, 0.0F, 0.0F, alpha);
    }

    private static void vertex(VertexConsumer vertices, Matrix4f matrix, Matrix3f normal,
                               float x, float y, float u, float v, float alpha) {
        vertices.m_252986_(matrix, x, y, 0.0F)
                .m_85950_(0.16F, 0.14F, 0.20F, alpha)
                .m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(0xF000F0)
                .m_252939_(normal, 0.0F, 1.0F, 0.0F)
                .m_5752_();
    }
}
