// Stand-in for the game's placed structure.
package net.minecraft.world.level.levelgen.structure;

public class StructureStart {
    public static final StructureStart INVALID_START = new StructureStart(null, null);

    private final Structure structure;
    private final BoundingBox box;

    public StructureStart(Structure structure, BoundingBox box) { this.structure = structure; this.box = box; }
    public Structure structure() { return structure; }
    public boolean m_73603_() { return box != null; }
    public BoundingBox m_73601_() { return box; }
}
