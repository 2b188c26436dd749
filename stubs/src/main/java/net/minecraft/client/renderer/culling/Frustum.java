// Stand-in for the game's view frustum: what lies ahead of the camera within 64 blocks.
package net.minecraft.client.renderer.culling;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Frustum {
    private final Vec3 eye;
    private final Vec3 look;

    public Frustum(Vec3 eye, Vec3 look) { this.eye = eye; this.look = look; }

    public boolean isVisible(AABB box) {
        Vec3 to = box.m_82399_().m_82546_(eye);
        double d = to.m_82553_();
        return d < 64 && (d < 2 || look.m_82526_(to.m_82490_(1 / d)) > 0.3);
    }
}
