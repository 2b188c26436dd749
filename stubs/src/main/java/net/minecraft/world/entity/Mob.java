// Stand-in for the game's mob: goals, target, navigation and look control, run each tick on the server.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public abstract class Mob extends LivingEntity {
    public final GoalSelector f_21345_ = new GoalSelector();
    public final GoalSelector f_21346_ = new GoalSelector();
    protected int f_21364_;
    private LivingEntity target;
    private final PathNavigation navigation;
    private final LookControl lookControl;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        navigation = new PathNavigation(this);
        lookControl = new LookControl(this);
        if (level != null && !level.f_46443_) m_8099_();
    }

    protected void m_8099_() {}

    /**
     * The base step is not called, so a mob gets no travel, gravity or falling here; the game's
     * mob runs both its goals and travel.
     */
    @Override
    public void m_8107_() {
        f_21346_.tick();
        f_21345_.tick();
        lookControl.tick();
        navigation.tick();
    }

    public LivingEntity m_5448_() { return target; }
    public void m_6710_(LivingEntity target) { this.target = target; }
    public PathNavigation m_21573_() { return navigation; }
    public LookControl m_21563_() { return lookControl; }
    public boolean m_21527_() { return false; }
    public boolean m_21523_() { return false; }
    protected SoundEvent m_7515_() { return null; }

    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason,
                                  SpawnGroupData data, CompoundTag tag) {
        return data;
    }
}
