// Stand-in for the game's villager: level, trades, name and leash as the corruption rules read them.
package net.minecraft.world.entity.npc;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

public class Villager extends PathfinderMob {
    private VillagerData data = new VillagerData(1);
    /**
     * Starts empty and nothing here fills it; the game's villager makes trades when its offers are
     * first read.
     */
    private final MerchantOffers offers = new MerchantOffers();
    private boolean baby;
    private boolean leashed;

    public Villager(EntityType<? extends Villager> type, Level level) { super(type, level); }

    public VillagerData m_7141_() { return data; }
    public void setVillagerData(VillagerData data) { this.data = data; }
    public MerchantOffers m_6616_() { return offers; }
    @Override public boolean m_6162_() { return baby; }
    public void setBaby(boolean baby) { this.baby = baby; }
    @Override public boolean m_21523_() { return leashed; }
    public void setLeashed(boolean leashed) { this.leashed = leashed; }
}
