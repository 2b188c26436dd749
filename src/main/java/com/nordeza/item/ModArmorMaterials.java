/*
 * Supplies the armour material for the blindfold helmet as a single enum constant. Its constructor
 * stores eight values, and its overrides return them unchanged, except that the repair ingredient
 * is wrapped from the stored item and the name receives a namespace prefix. Both per-slot getters
 * ignore the slot type.
 */
package com.nordeza.item;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;

/**
 * Armour material for the blindfold: real durability, no protection and a repair item.
 */
public enum ModArmorMaterials implements ArmorMaterial {

    /**
     * Defense, toughness and knockback resistance are all 0, so the material gives no protection.
     * Durability 96 and enchantment value 15 are the only nonzero numbers.
     */
    BLINDFOLD("blindfold", 96, 0, 15, SoundEvents.f_11678_, 0.0f, 0.0f, Items.f_41938_);

    private final String name;
    private final int durability;
    private final int defense;
    private final int enchantmentValue;
    private final SoundEvent equipSound;
    private final float toughness;
    private final float knockbackResistance;
    private final ItemLike repairItem;

    ModArmorMaterials(String name, int durability, int defense, int enchantmentValue,
                      SoundEvent equipSound, float toughness,
                      float knockbackResistance, ItemLike repairItem) {
        this.name = name;
        this.durability = durability;
        this.defense = defense;
        this.enchantmentValue = enchantmentValue;
        this.equipSound = equipSound;
        this.toughness = toughness;
        this.knockbackResistance = knockbackResistance;
        this.repairItem = repairItem;
    }

    /** The same durability for every armour slot. */
    @Override
    public int m_266425_(ArmorItem.Type type) {
        return this.durability;
    }

    @Override
    public int m_7366_(ArmorItem.Type type) {
        // Returns the same defense for every slot type, which is 0 for BLINDFOLD.
        return this.defense;
    }

    @Override
    public int m_6646_() {
        return this.enchantmentValue;
    }

    @Override
    public SoundEvent m_7344_() {
        return this.equipSound;
    }

    @Override
    public Ingredient m_6230_() {
        // Builds a new single-item ingredient from the stored item on every call.
        return Ingredient.m_43929_(this.repairItem);
    }

    @Override
    public String m_6082_() {
        // The name is namespaced, giving "nordeza:blindfold".
        return "nordeza:" + this.name;
    }

    @Override
    public float m_6651_() {
        return this.toughness;
    }

    @Override
    public float m_6649_() {
        return this.knockbackResistance;
    }
}
