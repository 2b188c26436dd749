// Stand-in for the game's player: profile, abilities, inventory, game mode, permission, chat.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class Player extends LivingEntity {
    private final GameProfile profile;
    private final Abilities abilities = new Abilities();
    private final Inventory inventory = new Inventory();
    private GameType gameMode = GameType.SURVIVAL;
    public int permissionLevel;
    public boolean sleeping;

    protected Player(Level level, GameProfile profile) {
        super((EntityType) EntityType.PLAYER, level);
        this.profile = profile;
        setUUID(profile.getId());
    }

    public GameProfile m_36316_() { return profile; }
    public Abilities m_150110_() { return abilities; }
    public Inventory m_150109_() { return inventory; }
    // Fixed at standing height; the game's player has lower eyes when crouching, swimming or
    // sleeping.
    @Override public float getEyeHeight() { return 1.62F; }
    @Override public Component m_5446_() { return Component.m_237113_(profile.getName()); }
    @Override public boolean m_20310_(int level) { return permissionLevel >= level; }
    @Override public boolean m_5803_() { return sleeping; }

    public GameType gameMode() { return gameMode; }
    public void setGameMode(GameType mode) {
        gameMode = mode;
        // Only two ability flags follow the mode here; the game also sets invulnerability and
        // instant building.
        abilities.f_35936_ = mode == GameType.CREATIVE || mode == GameType.SPECTATOR;
        abilities.f_35935_ = mode == GameType.SPECTATOR || (abilities.f_35935_ && abilities.f_35936_);
        f_19794_ = mode == GameType.SPECTATOR;
        m_6885_();
    }

    /** A spectator always flies, whatever was set; a player who may fly takes no fall damage. */
    @Override
    public void travel(float forward, float strafe, boolean jump, boolean sneak, double speed, boolean flying) {
        if (m_5833_()) abilities.f_35935_ = true;
        super.travel(forward, strafe, jump, sneak, speed, flying || m_5833_());
        if (abilities.f_35936_) f_19789_ = 0;
    }

    public boolean m_7500_() { return gameMode == GameType.CREATIVE; }
    @Override public boolean m_5833_() { return gameMode == GameType.SPECTATOR; }
    public void m_6885_() {}

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) { return slot == EquipmentSlot.MAINHAND ? inventory.getSelected() : super.m_6844_(slot); }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) inventory.items[inventory.selected] = stack;
        else super.m_8061_(slot, stack);
    }

    public ItemEntity m_36176_(ItemStack stack, boolean randomly) {
        if (stack.m_41619_()) return null;
        // The item gets no motion here and the flag is unused; the game's player throws it forward
        // or scatters it.
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3, m_20189_(), stack);
        item.m_32010_(40);
        m_9236_().m_7967_(item);
        return item;
    }

    @Override public void m_213846_(Component message) { MinecraftServer.print(profile.getName() + " | chat: " + message.getString()); }

    public void m_5661_(Component message, boolean actionBar) {
        if (actionBar) MinecraftServer.print(profile.getName() + " | actionbar: " + message.getString());
        else m_213846_(message);
    }
}
