// Stand-in for the game's blocks, with a name lookup for the console's /setblock and /fill.
package net.minecraft.world.level.block;

import net.minecraft.world.level.material.Fluid;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Registers just these twelve blocks with a name lookup, byName, that the game's Blocks class does
 * not have; any other name gives null.
 */
public final class Blocks {
    private Blocks() {}

    public static final Map<String, Block> BY_NAME = new LinkedHashMap<>();

    public static final Block AIR = add(new Block("air", false, Fluid.EMPTY));
    public static final Block f_50069_ = add(new Block("stone", true, Fluid.EMPTY));
    public static final Block DIRT = add(new Block("dirt", true, Fluid.EMPTY));
    public static final Block GRASS_BLOCK = add(new Block("grass_block", true, Fluid.EMPTY));
    public static final Block OAK_PLANKS = add(new Block("oak_planks", true, Fluid.EMPTY));
    public static final Block OAK_LOG = add(new Block("oak_log", true, Fluid.EMPTY));
    public static final Block OAK_LEAVES = add(new Block("oak_leaves", true, Fluid.EMPTY));
    public static final Block GLASS = add(new Block("glass", true, Fluid.EMPTY));
    public static final Block BEDROCK = add(new Block("bedrock", true, Fluid.EMPTY));
    public static final Block NETHERRACK = add(new Block("netherrack", true, Fluid.EMPTY));
    public static final Block WATER = add(new Block("water", false, Fluid.WATER));
    public static final Block LAVA = add(new Block("lava", false, Fluid.LAVA));

    private static Block add(Block block) { BY_NAME.put(block.name, block); return block; }

    public static Block byName(String name) { return BY_NAME.get(name.replace("minecraft:", "")); }
}
