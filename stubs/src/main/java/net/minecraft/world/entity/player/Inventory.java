// Stand-in for the game's player inventory: 36 slots, slot 0 in the hand.
package net.minecraft.world.entity.player;

import net.minecraft.world.item.ItemStack;

import java.util.Arrays;

public class Inventory {
    public final ItemStack[] items = new ItemStack[36];
    public int selected;

    public Inventory() { Arrays.fill(items, ItemStack.f_41583_); }

    public ItemStack getSelected() { return items[selected]; }

    /** Merges into matching stacks, then empty slots; true when all of it went in. */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        int max = stack.m_41720_().m_41459_();
        // Merging walks slots in index order; the game's inventory tries the held slot and off
        // hand first.
        for (ItemStack slot : items) {
            if (stack.m_41613_() <= 0) break;
            if (!slot.m_41619_() && slot.m_41720_() == stack.m_41720_() && slot.m_41613_() < max) {
                int moved = Math.min(max - slot.m_41613_(), stack.m_41613_());
                slot.setCount(slot.m_41613_() + moved);
                stack.shrink(moved);
            }
        }
        for (int i = 0; i < items.length && stack.m_41613_() > 0; i++) {
            if (items[i].m_41619_()) {
                int moved = Math.min(max, stack.m_41613_());
                ItemStack put = stack.m_41777_();
                put.setCount(moved);
                items[i] = put;
                stack.shrink(moved);
            }
        }
        return stack.m_41613_() <= 0;
    }

    public void m_6596_() {}
}
