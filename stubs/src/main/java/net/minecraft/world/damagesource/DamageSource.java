// Stand-in for the game's damage source.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class DamageSource {
    private final Holder<DamageType> type;
    private final Entity attacker;

    public DamageSource(Holder<DamageType> type) { this(type, null); }
    public DamageSource(Holder<DamageType> type, Entity attacker) { this.type = type; this.attacker = attacker; }

    /** A vanilla damage type by its id, as the game's damage sources hand them out. */
    public static DamageSource of(Level level, String id, Entity attacker) {
        return new DamageSource(level.m_9598_().m_175515_(Registries.f_268580_)
                .m_246971_(ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation(id))), attacker);
    }

    public Entity m_7639_() { return attacker; }
    public DamageType type() { return type.m_203334_(); }

    public Component getLocalizedDeathMessage(LivingEntity victim) {
        String key = "death.attack." + type().msgId();
        // No .player or .item variants here, unlike the game, which picks them from kill credit
        // and a named weapon.
        if (attacker != null) return Component.m_237110_(key, victim.m_5446_(), attacker.m_5446_());
        return Component.m_237110_(key, victim.m_5446_());
    }
}
