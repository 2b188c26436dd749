// Stand-in for the game's look control: turns the mob's head toward what it looks at.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class LookControl {
    private final Mob mob;
    private Entity lookAt;

    public LookControl(Mob mob) { this.mob = mob; }
    /**
     * Both turn limits are ignored, and the next tick faces the target at once; the game turns by
     * limited steps.
     */
    public void m_24960_(Entity entity, float maxYaw, float maxPitch) { lookAt = entity; }

    public void tick() {
        if (lookAt == null) return;
        Vec3 to = lookAt.m_146892_().m_82546_(mob.m_146892_());
        float yaw = (float) (Math.atan2(to.f_82481_, to.f_82479_) * 180 / Math.PI) - 90F;
        mob.f_20885_ = yaw;
        mob.m_146926_((float) -(Math.atan2(to.f_82480_, to.m_165924_()) * 180 / Math.PI));
        lookAt = null;
    }
}
