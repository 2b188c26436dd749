// Stand-in for the game's structure type.
package net.minecraft.world.level.levelgen.structure;

public final class Structure {
    public static final Structure VILLAGE = new Structure();

    private Structure() {}
}
