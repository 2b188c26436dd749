// Stand-in for the game's block bounding box.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;

public record BoundingBox(int m_162395_, int minY, int m_162398_, int maxX, int maxY, int maxZ) {
    public int m_71056_() { return maxX - m_162395_ + 1; }
    public int m_71058_() { return maxZ - m_162398_ + 1; }
    public boolean isInside(BlockPos p) {
        return p.m_123341_() >= m_162395_ && p.m_123341_() <= maxX && p.m_123342_() >= minY && p.m_123342_() <= maxY
                && p.m_123343_() >= m_162398_ && p.m_123343_() <= maxZ;
    }
}
