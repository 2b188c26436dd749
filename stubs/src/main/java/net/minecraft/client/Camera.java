// Stand-in for the game's camera: at the player's eye, turned as the player looks.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

public class Camera {
    private Vec3 position = Vec3.f_82478_;
    private final Quaternionf rotation = new Quaternionf();

    public void setup(Entity entity) {
        position = entity.m_146892_();
        rotation.rotationYXZ((float) Math.toRadians(-entity.m_146908_()), (float) Math.toRadians(entity.m_146909_()), 0);
    }

    public Vec3 m_90583_() { return position; }
    public Quaternionf m_253121_() { return rotation; }
}
