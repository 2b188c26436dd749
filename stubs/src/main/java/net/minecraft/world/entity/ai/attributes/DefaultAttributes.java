// Stand-in for the game's attribute registry: vanilla sets plus those put by EntityAttributeCreationEvent.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.world.entity.EntityType;

import java.util.HashMap;
import java.util.Map;

/**
 * The built-in sets all come from one helper with follow range 35 and default armour, unlike the
 * game's per-type sets; a type with no set throws at lookup, where the game's lookup returns null.
 */
public final class DefaultAttributes {
    private DefaultAttributes() {}

    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    private static AttributeSupplier basic(double health, double speed, double damage) {
        return new AttributeSupplier.Builder().m_22268_(Attributes.f_22276_, health).m_22268_(Attributes.f_22279_, speed)
                .m_22268_(Attributes.f_22281_, damage).m_22268_(Attributes.f_22277_, 35.0).add(Attributes.f_22284_).m_22265_();
    }

    static {
        for (EntityType<?> t : new EntityType<?>[]{EntityType.f_20501_, EntityType.f_20524_, EntityType.f_20479_, EntityType.f_20558_,
                EntityType.f_20566_, EntityType.f_20495_, EntityType.f_20513_}) {
            SUPPLIERS.put(t, basic(20, 0.23, 3));
        }
        SUPPLIERS.put(EntityType.WARDEN, basic(500, 0.3, 30));
        SUPPLIERS.put(EntityType.f_20492_, basic(20, 0.5, 0));
        SUPPLIERS.put(EntityType.PLAYER, basic(20, 0.1, 1));
        for (EntityType<?> t : new EntityType<?>[]{EntityType.f_20457_, EntityType.f_20499_, EntityType.f_20510_, EntityType.f_20520_,
                EntityType.f_20555_, EntityType.f_20557_}) {
            SUPPLIERS.put(t, basic(10, 0.25, 0));
        }
    }

    public static void put(EntityType<?> type, AttributeSupplier supplier) {
        if (SUPPLIERS.putIfAbsent(type, supplier) != null) throw new IllegalStateException("Duplicate DefaultAttributes entry: " + type);
    }

    public static AttributeSupplier getSupplier(EntityType<?> type) {
        AttributeSupplier supplier = SUPPLIERS.get(type);
        if (supplier == null) throw new IllegalStateException("No attribute set for " + type + "; it was never put by EntityAttributeCreationEvent");
        return supplier;
    }
}
