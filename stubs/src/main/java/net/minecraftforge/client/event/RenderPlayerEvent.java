// Stand-in for Forge's player render events.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

/**
 * Carries no renderer, buffer source or packed light, which Forge's event also supplies.
 */
public class RenderPlayerEvent extends Event {
    private final Player player;
    private final PoseStack pose;
    private final float partialTick;

    protected RenderPlayerEvent(Player player, PoseStack pose, float partialTick) { this.player = player; this.pose = pose; this.partialTick = partialTick; }
    public Player getEntity() { return player; }
    public PoseStack getPoseStack() { return pose; }
    public float getPartialTick() { return partialTick; }

    public static class Pre extends RenderPlayerEvent { public Pre(Player p, PoseStack s, float t) { super(p, s, t); } }
    public static class Post extends RenderPlayerEvent { public Post(Player p, PoseStack s, float t) { super(p, s, t); } }
}
