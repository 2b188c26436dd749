// Stand-in for the game's monster: hunts and hits players; the plain hostile mobs the console can summon.
package net.minecraft.world.entity.monster;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public class Monster extends PathfinderMob {
    public Monster(EntityType<? extends Monster> type, Level level) { super(type, level); }

    @Override
    protected void m_8099_() {
        // Goals are set here for every subclass; in the game the base monster adds none and each
        // kind adds its own.
        f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.0));
        f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    public static AttributeSupplier.Builder m_33035_() {
        return new AttributeSupplier.Builder().add(Attributes.f_22276_).add(Attributes.f_22279_).add(Attributes.f_22281_)
                .add(Attributes.f_22277_).add(Attributes.f_22284_);
    }

    /** Monsters spawn in the dark (at night under open sky, or under cover) on a block with a shape. */
    public static boolean m_219013_(EntityType<? extends Monster> type, ServerLevelAccessor accessor, MobSpawnType reason,
                                    BlockPos pos, RandomSource random) {
        ServerLevel level = accessor.m_6018_();
        long time = Math.floorMod(level.m_46468_(), 24000L);
        // Dark here means sky and clock; the game reads light levels and bars peaceful difficulty.
        boolean dark = !level.m_45527_(pos) || (time >= 13000L && time < 23000L);
        return dark && level.isSolid(pos.m_7495_()) && !level.isSolid(pos) && !level.isSolid(pos.m_7494_());
    }
}
