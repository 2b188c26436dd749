// Stand-in for the game's recipe ingredient.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

import java.util.ArrayList;
import java.util.List;

public final class Ingredient {
    private final List<Item> items;

    private Ingredient(List<Item> items) { this.items = items; }

    public static Ingredient m_43929_(ItemLike... items) {
        List<Item> list = new ArrayList<>();
        for (ItemLike i : items) list.add(i.m_5456_());
        return new Ingredient(list);
    }

    /**
     * Tests an item here; the game's ingredient tests an item stack.
     */
    public boolean test(Item item) { return items.contains(item); }
    @Override public String toString() { return items.toString(); }
}
