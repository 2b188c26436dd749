// Stand-in for the game's model part: a box per part.
package net.minecraft.client.model.geom;

public record ModelPart(String layer, int boxes) {}
