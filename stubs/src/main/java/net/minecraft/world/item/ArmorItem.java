// Stand-in for the game's armour item: used from the hand, it goes on its slot.
package net.minecraft.world.item;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;

public class ArmorItem extends Item {
    private final ArmorMaterial material;
    private final Type type;

    public ArmorItem(ArmorMaterial material, Type type, Item.Properties properties) {
        super(properties.durability(material.m_266425_(type)));
        this.material = material;
        this.type = type;
    }

    public ArmorMaterial getMaterial() { return material; }
    public Type getType() { return type; }
    public int getDefense() { return material.m_7366_(type); }

    @Override
    public boolean use(Level level, Player player, ItemStack stack) {
        if (!player.m_6844_(type.slot).m_41619_()) return false;
        player.m_8061_(type.slot, stack.m_41777_());
        stack.setCount(0);
        return true;
    }

    public enum Type {
        HELMET(EquipmentSlot.HEAD), CHESTPLATE(EquipmentSlot.CHEST), LEGGINGS(EquipmentSlot.LEGS), BOOTS(EquipmentSlot.FEET);

        public final EquipmentSlot slot;
        Type(EquipmentSlot slot) { this.slot = slot; }
    }

    static final ArmorMaterial IRON = new ArmorMaterial() {
        // Every piece gets 165 durability here; in the game only the iron helmet has 165.
        public int m_266425_(Type t) { return 165; }
        // Leggings give 2 here; the game's iron leggings give 5.
        public int m_7366_(Type t) { return t == Type.CHESTPLATE ? 6 : 2; }
        public int m_6646_() { return 9; }
        public SoundEvent m_7344_() { return SoundEvents.f_11678_; }
        public Ingredient m_6230_() { return Ingredient.m_43929_(); }
        public String m_6082_() { return "iron"; }
        public float m_6651_() { return 0; }
        public float m_6649_() { return 0; }
    };
}
