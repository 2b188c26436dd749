// Stand-in for the game's item stack.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null, 0);

    /**
     * Holds no tag data, so copies and merges ignore the names and enchantments the game's stacks
     * carry.
     */
    private final Item item;
    private int count;
    private int damage;

    public ItemStack(ItemLike item) { this(item, 1); }
    public ItemStack(ItemLike item, int count) { this.item = item == null ? null : item.m_5456_(); this.count = count; }

    public Item m_41720_() { return m_41619_() ? Items.f_41852_ : item; }
    public boolean m_41619_() { return this == f_41583_ || item == null || item == Items.f_41852_ || count <= 0; }
    public ItemStack m_41777_() { if (m_41619_()) return f_41583_; ItemStack s = new ItemStack(item, count); s.damage = damage; return s; }
    public int m_41613_() { return m_41619_() ? 0 : count; }
    public void setCount(int count) { this.count = count; }
    public void shrink(int n) { count -= n; }
    public int getDamageValue() { return damage; }
    public int getMaxDamage() { return item == null ? 0 : item.getMaxDamage(); }
    public Component m_41786_() { return m_41720_().getDescription(); }
    @Override public String toString() { return m_41619_() ? "empty" : count + " " + item; }
}
