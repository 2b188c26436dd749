// Stand-in for the game's client player: mirrors its server player, whose equipment, ride and permission it reads.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class LocalPlayer extends Player {
    public final ServerPlayer server;
    public final Input input = new Input();

    public LocalPlayer(ClientLevel level, ServerPlayer server) {
        super(level, server.m_36316_());
        this.server = server;
        m_6034_(server.m_20185_(), server.m_20186_(), server.m_20189_());
        m_146922_(server.m_146908_());
        m_146926_(server.m_146909_());
    }

    /**
     * Equipment, permission, vehicle and life are read from the server player directly rather than
     * from synced client state.
     */
    @Override public ItemStack m_6844_(EquipmentSlot slot) { return server.m_6844_(slot); }
    @Override public boolean m_20310_(int level) { return server.m_20310_(level); }
    @Override public Entity m_20202_() { return server.m_20202_(); }
    @Override public boolean m_6084_() { return server.m_6084_(); }
}
