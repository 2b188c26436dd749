// Stand-in for the game's renderer dispatcher: the renderers registered per entity type; a type without one is recorded as drawn.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

import java.util.LinkedHashMap;
import java.util.Map;

import org.joml.Quaternionf;

public class EntityRenderDispatcher {
    public final Map<EntityType<?>, EntityRenderer<?>> renderers = new LinkedHashMap<>();
    public final Camera camera = new Camera();

    public Quaternionf m_253208_() { return camera.m_253121_(); }

    @SuppressWarnings("unchecked")
    public <E extends Entity> EntityRenderer<? super E> getRenderer(E entity) { return (EntityRenderer<? super E>) renderers.get(entity.m_6095_()); }

    public <E extends Entity> void m_114384_(E entity, double x, double y, double z, float yaw, float partialTick, PoseStack pose,
                                             MultiBufferSource buffers, int light) {
        EntityRenderer<? super E> renderer = getRenderer(entity);
        if (renderer == null) {
            // the game has a renderer for every type: record that it drew this one, with the shader colour
            float[] c = RenderSystem.getShaderColor();
            if (buffers instanceof MultiBufferSource.BufferSource out) {
                out.drawn.add(String.format("%s drawn at (%.1f, %.1f, %.1f), shader colour %.2f %.2f %.2f %.2f",
                        entity.m_6095_(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), c[0], c[1], c[2], c[3]));
            }
            return;
        }
        pose.m_85836_();
        pose.m_85837_(x, y, z);
        renderer.m_7392_(entity, yaw, partialTick, pose, buffers, light);
        pose.m_85849_();
    }
}
