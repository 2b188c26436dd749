// Stand-in for the game's model layers.
package net.minecraft.client.model.geom;

public final class ModelLayers {
    private ModelLayers() {}

    public static final ModelLayerLocation f_171210_ = new ModelLayerLocation("minecraft:villager#main");
}
