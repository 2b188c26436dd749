// Stand-in for the game's navigation: walks the mob straight toward an entity or spot, jumping one-block steps.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    private final Mob mob;
    private Entity targetEntity;
    private Vec3 targetPos;
    private double speed;

    public PathNavigation(Mob mob) { this.mob = mob; }

    /**
     * Both target setters here always return true and store the target without building a path;
     * the game's navigation returns false when it can make no path.
     */
    public boolean m_5624_(Entity entity, double speed) { targetEntity = entity; targetPos = null; this.speed = speed; return true; }
    public boolean moveTo(double x, double y, double z, double speed) { targetEntity = null; targetPos = new Vec3(x, y, z); this.speed = speed; return true; }
    public void m_26573_() { targetEntity = null; targetPos = null; }
    public boolean m_26571_() { return targetEntity == null && targetPos == null; }

    public void tick() {
        Vec3 goal = targetEntity != null ? targetEntity.m_20182_() : targetPos;
        if (targetEntity != null && targetEntity.m_213877_()) { m_26573_(); goal = null; }
        float forward = 0;
        boolean jump = false;
        if (goal != null) {
            Vec3 to = goal.m_82546_(mob.m_20182_());
            if (to.m_165924_() < 0.6) {
                if (targetPos != null) targetPos = null;
            } else {
                mob.m_146922_((float) (Math.atan2(to.f_82481_, to.f_82479_) * 180 / Math.PI) - 90F);
                forward = 1;
                Vec3 ahead = mob.m_20182_().m_82549_(new Vec3(to.f_82479_, 0, to.f_82481_).m_82541_().m_82490_(0.6));
                jump = mob.m_9236_().collides(mob.m_20191_().m_82383_(ahead.m_82546_(mob.m_20182_())));
            }
        }
        double step = speed * mob.m_21204_().getValue(Attributes.f_22279_) * 0.5;
        mob.travel(forward, 0, jump || mob.m_20069_(), false, step, false);
    }
}
