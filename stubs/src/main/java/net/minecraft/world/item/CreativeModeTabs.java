// Stand-in for the game's creative tab keys.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import java.util.List;

public final class CreativeModeTabs {
    private CreativeModeTabs() {}

    private static final ResourceKey<Registry<CreativeModeTab>> TABS = ResourceKey.root(new ResourceLocation("creative_mode_tab"));
    public static final ResourceKey<CreativeModeTab> f_256797_ = ResourceKey.m_135785_(TABS, new ResourceLocation("combat"));
    public static final ResourceKey<CreativeModeTab> f_256869_ = ResourceKey.m_135785_(TABS, new ResourceLocation("tools_and_utilities"));
    public static final ResourceKey<CreativeModeTab> f_256731_ = ResourceKey.m_135785_(TABS, new ResourceLocation("spawn_eggs"));
    public static final ResourceKey<CreativeModeTab> BUILDING_BLOCKS = ResourceKey.m_135785_(TABS, new ResourceLocation("building_blocks"));

    /**
     * Lists only four tabs; the game has more, such as food and drinks and redstone blocks.
     */
    public static List<ResourceKey<CreativeModeTab>> all() { return List.of(BUILDING_BLOCKS, f_256797_, f_256869_, f_256731_); }
}
