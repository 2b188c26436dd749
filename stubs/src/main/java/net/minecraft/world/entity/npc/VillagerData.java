// Stand-in for the game's villager data.
package net.minecraft.world.entity.npc;

public record VillagerData(int level) {
    public int m_35576_() { return level; }
}
