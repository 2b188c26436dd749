// Stand-in for Forge's name tag event.
package net.minecraftforge.client.event;

import net.minecraft.world.entity.Entity;
import net.minecraftforge.eventbus.api.Event;

/**
 * Only the entity, unlike Forge.
 */
public class RenderNameTagEvent extends Event {
    private final Entity entity;

    public RenderNameTagEvent(Entity entity) { this.entity = entity; }
    public Entity getEntity() { return entity; }
}
