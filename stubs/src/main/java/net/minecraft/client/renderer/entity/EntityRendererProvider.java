// Stand-in for the game's renderer factory.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    class Context {
        private final EntityRenderDispatcher dispatcher;

        public Context(EntityRenderDispatcher dispatcher) { this.dispatcher = dispatcher; }
        public EntityRenderDispatcher dispatcher() { return dispatcher; }
        /**
         * Does not bake the layer from the game's model set.
         */
        public ModelPart m_174023_(ModelLayerLocation layer) { return new ModelPart(layer.name(), 6); }
    }
}
