// Stand-in for the game's villager model.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

public class VillagerModel<T extends Entity> extends EntityModel<T> {
    public VillagerModel(ModelPart root) { super(root); }
}
