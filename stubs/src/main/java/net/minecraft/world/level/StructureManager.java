// Stand-in for the game's structure manager: the structures placed in one level.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.StructureTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds five biome holders with fixed tags and a name lookup, and gives each overworld-tagged one
 * the same two monster spawns, where the game's Biomes holds only resource keys.
 */
public class StructureManager {
    private final List<StructureStart> starts = new ArrayList<>();

    public void add(StructureStart start) { starts.add(start); }

    public StructureStart m_220491_(BlockPos pos, TagKey<Structure> tag) {
        for (StructureStart start : starts) {
            // Matches one tag only and tests the whole box, where the game tests pieces.
            boolean tagged = tag.equals(StructureTags.f_215889_) && start.structure() == Structure.VILLAGE;
            if (tagged && start.m_73601_().isInside(pos)) return start;
        }
        return StructureStart.INVALID_START;
    }
}
