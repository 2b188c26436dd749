// Stand-in for the game's spawn egg: used, it spawns its mob in front of the player.
package net.minecraft.world.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

public abstract class SpawnEggItem extends Item {
    private final int backgroundColor;
    private final int highlightColor;

    protected SpawnEggItem(int backgroundColor, int highlightColor, Item.Properties properties) {
        super(properties);
        this.backgroundColor = backgroundColor;
        this.highlightColor = highlightColor;
    }

    public abstract EntityType<?> getType();
    public int getColor(int layer) { return layer == 0 ? backgroundColor : highlightColor; }

    @Override
    public boolean use(Level level, Player player, ItemStack stack) {
        Entity entity = getType().m_20615_(level);
        if (entity == null) return false;
        Vec3 look = player.m_20154_();
        // The mob goes two look-lengths ahead at foot height; the game's egg spawns on the clicked
        // block face.
        Vec3 at = player.m_20182_().m_82520_(look.f_82479_ * 2, 0, look.f_82481_ * 2);
        entity.m_7678_(at.f_82479_, at.f_82480_, at.f_82481_, player.m_146908_() + 180F, 0F);
        if (entity instanceof Mob mob && level instanceof ServerLevel server) {
            mob.m_6518_(server, server.m_6436_(mob.m_20183_()), MobSpawnType.SPAWN_EGG, null, null);
        }
        level.m_7967_(entity);
        stack.shrink(1);
        return true;
    }
}
