// Stand-in for the game's items (the ones the mod names, and a few for rewards and scenes).
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class Items {
    private Items() {}

    public static final Item f_41852_ = add("air", new Item(new Item.Properties()));
    public static final Item f_41938_ = add("black_wool", new Item(new Item.Properties()));
    public static final Item DIAMOND = add("diamond", new Item(new Item.Properties()));
    public static final Item NETHERITE_INGOT = add("netherite_ingot", new Item(new Item.Properties()));
    public static final Item IRON_HELMET = add("iron_helmet", new ArmorItem(ArmorItem.IRON, ArmorItem.Type.HELMET, new Item.Properties()));
    public static final Item IRON_CHESTPLATE = add("iron_chestplate", new ArmorItem(ArmorItem.IRON, ArmorItem.Type.CHESTPLATE, new Item.Properties()));
    public static final Item BREAD = add("bread", new Item(new Item.Properties()));

    /**
     * Registers into the Forge item registry at class load; the game's item list registers into
     * its built-in registry.
     */
    private static Item add(String name, Item item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation(name), item);
        return item;
    }
}
