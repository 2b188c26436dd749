/*
 * Draws each phantom returned by Hallucinations.phantoms() during a level render stage, placing
 * everything relative to the event's camera position. GHOST_MOB phantoms go through
 * renderGhostMob, which draws their model entity under a shader-colour tint; the other kinds
 * become one coloured, camera-facing quad in one of three render-type buffers, flushed after the
 * loop. Phantoms with alpha at or below 0.01 are skipped.
 */
package com.nordeza.client.render;

import com.nordeza.NordeZa;
import com.nordeza.client.Hallucinations;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

/**
 * Draws the client-side phantoms listed by {@link Hallucinations}, mostly as camera-facing quads.
 */
public final class HallucinationRenderer {

    private static final ResourceLocation GHOST = NordeZa.id("textures/entity/phantom_ghost.png");
    private static final ResourceLocation FIGURE = NordeZa.id("textures/entity/phantom_figure.png");
    private static final ResourceLocation ANOMALY = NordeZa.id("textures/entity/anomaly.png");

    private static final RenderType GHOST_TYPE = RenderType.m_110473_(GHOST);
    private static final RenderType FIGURE_TYPE = RenderType.m_110473_(FIGURE);
    private static final RenderType ANOMALY_TYPE = RenderType.m_110473_(ANOMALY);

    private HallucinationRenderer() {}

    public static void render(RenderLevelStageEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        Camera camera = event.getCamera();
        Vec3 eye = camera.m_90583_();
        Quaternionf cameraRot = camera.m_253121_();
        PoseStack pose = event.getPoseStack();
        MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();
        // Falls back to 0 when mc.f_91074_ is null, so the ANOMALY spin and glow still have a time
        // base.
        float time = (mc.f_91074_ == null ? 0 : mc.f_91074_.f_19797_) + event.getPartialTick();

        for (Hallucinations.Phantom h : Hallucinations.phantoms()) {
            float alpha = h.alpha();
            if (alpha <= 0.01F) {
                continue;
            }

            // Ghost mobs skip the pose push below, because renderGhostMob passes its own
            // camera-relative offset instead.
            if (h.kind == Hallucinations.Kind.GHOST_MOB) {
                renderGhostMob(mc, h, eye, pose, buffers, event.getPartialTick());
                continue;
            }

            pose.m_85836_();
            // Subtracting the camera position puts the quad in camera-relative space; a phantom at
            // x = 105 seen from x = 100 is translated by 5.
            pose.m_85837_(h.pos.f_82479_ - eye.f_82479_, h.pos.f_82480_ - eye.f_82480_, h.pos.f_82481_ - eye.f_82481_);
            pose.m_252781_(cameraRot); // face the player
            pose.m_85841_(h.scale, h.scale, h.scale);

            switch (h.kind) {
                // The half sizes give quads 2 * halfWidth wide and 2 * halfHeight tall before
                // h.scale: ghosts are 1 by 2, figures 0.84 by 2, anomalies 1.4 square.
                case BLACK_GHOST -> quad(pose, buffers.m_6299_(GHOST_TYPE), 0.05F, 0.04F, 0.07F, alpha * 0.8F, 0.5F, 1.0F);
                case WHITE_GHOST -> quad(pose, buffers.m_6299_(GHOST_TYPE), 0.93F, 0.95F, 1.0F, alpha * 0.42F, 0.5F, 1.0F);
                case FIGURE -> quad(pose, buffers.m_6299_(FIGURE_TYPE), 0.02F, 0.02F, 0.04F, alpha * 0.92F, 0.42F, 1.0F);
                // The anomaly spins in its camera-facing plane at 1.6 per unit of time, and its
                // alpha is further scaled by glow, 0.85 plus 0.15 times a time-varying term.
                case ANOMALY -> {
                    pose.m_252781_(Axis.f_252403_.m_252977_(time * 1.6F));
                    float glow = 0.85F + Mth.m_14031_(time * 0.35F) * 0.15F;
                    quad(pose, buffers.m_6299_(ANOMALY_TYPE), 0.35F, 0.1F, 0.45F, alpha * 0.55F * glow, 0.7F, 0.7F);
                }
                // GHOST_MOB never reaches this switch because of the continue above; any kind
                // without a case still pushes and pops but draws nothing.
                default -> {}
            }
            pose.m_85849_();
        }

        // Flush each quad render type.
        buffers.m_109912_(GHOST_TYPE);
        // Each type is flushed after the loop, so the phantoms of one texture go out together,
        // apart from those a ghost mob has already flushed.
        buffers.m_109912_(FIGURE_TYPE);
        buffers.m_109912_(ANOMALY_TYPE);
    }

    /** Draws the phantom's model entity at the phantom's position with a colour tint. */
    private static void renderGhostMob(Minecraft mc, Hallucinations.Phantom h, Vec3 eye, PoseStack pose,
                                       MultiBufferSource.BufferSource buffers, float partialTick) {
        // A ghost mob without a model entity draws nothing.
        Entity model = h.model;
        if (model == null) {
            return;
        }
        // The model entity is handed the phantom's coordinates before it is drawn.
        model.m_6034_(h.pos.f_82479_, h.pos.f_82480_, h.pos.f_82481_);
        model.m_146867_();

        // The tint array must hold at least three entries, read as red, green and blue; alpha is
        // fixed at 1.
        float[] wash = h.tint;
        // The shader colour is global state. Everything drawn before the reset below is tinted, so
        // the quads already buffered go out first, untinted, and the reset must stay last.
        buffers.m_109911_();
        RenderSystem.setShaderColor(wash[0], wash[1], wash[2], 1.0F);
        // The entity is drawn at the phantom's offset from the camera, facing h.yaw, with the
        // frame's partialTick.
        mc.m_91290_().m_114384_(model,
                h.pos.f_82479_ - eye.f_82479_, h.pos.f_82480_ - eye.f_82480_, h.pos.f_82481_ - eye.f_82481_,
                h.yaw, partialTick, pose, buffers, 0xF000F0);
        // This second flush sends the ghost mob's own geometry out while the tint is still set.
        buffers.m_109911_();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
    }

    private static void quad(PoseStack pose, VertexConsumer vertices, float r, float g, float b,
                             float alpha, float halfWidth, float halfHeight) {
        // Both matrices come from the current pose, so the quad picks up the translation, camera
        // rotation and scale that render applied.
        Matrix4f matrix = pose.m_85850_().m_252922_();
        Matrix3f normal = pose.m_85850_().m_252943_();
        vertex(vertices, matrix, normal, -halfWidth, -halfHeight, 0.0F, 1.0F, r, g, b, alpha);
        vertex(vertices, matrix, normal, halfWidth, -halfHeight, 1.0F, 1.0F, r, g, b, alpha);
        vertex(vertices, matrix, normal, halfWidth, halfHeight, 1.0F, 0.0F, r, g, b, alpha);
        vertex(vertices, matrix, normal, -halfWidth, halfHeight, 0.0F, 0.0F, r, g, b, alpha);
    }

    private static void vertex(VertexConsumer vertices, Matrix4f matrix, Matrix3f normal,
                               float x, float y, float u, float v,
                               float r, float g, float b, float alpha) {
        vertices.m_252986_(matrix, x, y, 0.0F)
                .m_85950_(r, g, b, alpha)
                .m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(0xF000F0)
                .m_252939_(normal, 0.0F, 1.0F, 0.0F)
                .m_5752_();
    }
}
