// Stand-in for the game's dropped item: falls, waits out its pick-up delay, then goes to a player who touches it.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ItemEntity extends Entity {
    private ItemStack stack = ItemStack.f_41583_;
    private int pickupDelay;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        m_6034_(x, y, z);
        this.stack = stack;
    }

    public ItemStack getItem() { return stack; }
    public void m_32010_(int ticks) { pickupDelay = ticks; }
    public int pickupDelay() { return pickupDelay; }

    @Override protected void m_8097_() {}
    @Override protected void m_7378_(CompoundTag tag) {}
    @Override protected void m_7380_(CompoundTag tag) {}

    @Override
    public void m_8119_() {
        // This tick keeps no age, so the item never despawns; the game's dropped item vanishes
        // after five minutes.
        super.m_8119_();
        Vec3 v = m_20184_();
        m_20334_(v.f_82479_ * 0.9, onGround ? 0 : (v.f_82480_ - 0.04) * 0.98, v.f_82481_ * 0.9);
        move(m_20184_());
        if (pickupDelay > 0) { pickupDelay--; return; }
        for (Player player : m_9236_().m_6443_(Player.class, m_20191_().m_82400_(1.0), p -> p.m_6084_() && !p.m_5833_())) {
            if (player.m_150109_().m_36054_(stack)) { m_146870_(); return; }
        }
    }
}
