package com.nordeza.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * A blindfold worn in the helmet slot; {@link #isWearing} lets other code check for it.
 */
public class BlindfoldItem extends ArmorItem {

    public BlindfoldItem(Item.Properties properties) {
        super(ModArmorMaterials.BLINDFOLD, ArmorItem.Type.HELMET, properties);
    }

    /**
     * A null entity counts as not wearing one. Only the head slot is checked, so a blindfold held
     * or stored elsewhere does not count, while subclasses do.
     */
    public static boolean isWearing(@Nullable LivingEntity player) {
        if (player == null) {
            return false;
        }
        return player.m_6844_(EquipmentSlot.HEAD).m_41720_() instanceof BlindfoldItem;
    }

    /**
     * One layer, not two: every slot and layer type resolves to the same texture.
     */
    @Nullable
    @Override
    public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) {
        // The path is the same whatever slot or type is asked for, so no second layer texture is
        // ever requested.
        return "nordeza:textures/models/armor/blindfold_layer_1.png";
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // This is added regardless of the flag or a null level.
        tooltip.add(Component.m_237115_("item.nordeza.blindfold.desc").m_130940_(ChatFormatting.DARK_GRAY));
    }
}
