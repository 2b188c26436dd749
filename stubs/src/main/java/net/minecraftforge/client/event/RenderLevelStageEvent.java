// Stand-in for Forge's level render stage event.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraftforge.eventbus.api.Event;

/**
 * Lacks Forge's matrix, frustum and render tick getters, and Stage is a plain enum here.
 */
public class RenderLevelStageEvent extends Event {
    public enum Stage { AFTER_SKY, AFTER_SOLID_BLOCKS, AFTER_ENTITIES, AFTER_TRANSLUCENT_BLOCKS, AFTER_PARTICLES, AFTER_WEATHER, AFTER_LEVEL }

    private final Stage stage;
    private final PoseStack pose;
    private final Camera camera;
    private final float partialTick;

    public RenderLevelStageEvent(Stage stage, PoseStack pose, Camera camera, float partialTick) {
        this.stage = stage; this.pose = pose; this.camera = camera; this.partialTick = partialTick;
    }

    public Stage getStage() { return stage; }
    public PoseStack getPoseStack() { return pose; }
    public Camera getCamera() { return camera; }
    public float getPartialTick() { return partialTick; }
}
