// Stand-in for the game's entity model: draws one quad per box face.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

public abstract class EntityModel<T extends Entity> {
    protected final ModelPart root;

    protected EntityModel(ModelPart root) { this.root = root; }

    /**
     * Emits 24 vertices per box at the pose origin, not real geometry.
     */
    public void render(PoseStack pose, VertexConsumer out, float alpha) {
        for (int i = 0; i < root.boxes() * 6 * 4; i++) {
            out.m_252986_(pose.m_85850_().m_252922_(), 0, 0, 0).m_85950_(1, 1, 1, alpha).m_5752_();
        }
    }
}
