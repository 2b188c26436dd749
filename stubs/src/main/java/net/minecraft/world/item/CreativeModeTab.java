// Stand-in for the game's creative tab.
package net.minecraft.world.item;

public final class CreativeModeTab {
    private CreativeModeTab() {}
}
