// Stand-in for the game's collision shape: a full block or nothing.
package net.minecraft.world.phys.shapes;

public final class VoxelShape {
    public static final VoxelShape BLOCK = new VoxelShape(false);
    public static final VoxelShape EMPTY = new VoxelShape(true);

    private final boolean empty;

    private VoxelShape(boolean empty) { this.empty = empty; }
    public boolean m_83281_() { return empty; }
}
