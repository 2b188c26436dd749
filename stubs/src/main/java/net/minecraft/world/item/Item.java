// Stand-in for the game's item.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

import java.util.List;

public class Item implements ItemLike {
    private final Rarity rarity;
    private final int maxStackSize;
    protected final int maxDamage;

    public Item(Properties properties) {
        this.rarity = properties.rarity;
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
    }

    @Override public Item m_5456_() { return this; }
    public int m_41459_() { return maxDamage > 0 ? 1 : maxStackSize; }
    public int getMaxDamage() { return maxDamage; }
    public Rarity getRarity() { return rarity; }

    public Component getDescription() {
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(this);
        return Component.m_237115_(key == null ? "item.unregistered" : "item." + key.getNamespace() + "." + key.getPath());
    }

    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {}

    public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) { return null; }

    /** Using the item in the main hand; returns whether anything happened. */
    public boolean use(Level level, Player player, ItemStack stack) { return false; }

    /**
     * Gives the full key with namespace, or ? when unregistered; the game's item prints only the
     * path.
     */
    @Override public String toString() { ResourceLocation key = ForgeRegistries.ITEMS.getKey(this); return key == null ? "?" : key.toString(); }

    /**
     * Offers only rarity, stack size and durability; the game's properties also set food, fire
     * resistance and a crafting remainder.
     */
    public static class Properties {
        Rarity rarity = Rarity.COMMON;
        int maxStackSize = 64;
        int maxDamage;

        public Properties m_41497_(Rarity rarity) { this.rarity = rarity; return this; }
        public Properties stacksTo(int size) { this.maxStackSize = size; return this; }
        public Properties durability(int damage) { this.maxDamage = damage; return this; }
    }
}
