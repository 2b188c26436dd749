// Stand-in for the game's attribute set of an entity type.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

public class AttributeSupplier {
    final Map<Attribute, Double> values;

    private AttributeSupplier(Map<Attribute, Double> values) { this.values = Map.copyOf(values); }

    public boolean has(Attribute attribute) { return values.containsKey(attribute); }

    public static class Builder {
        private final Map<Attribute, Double> values = new LinkedHashMap<>();

        public Builder m_22268_(Attribute attribute, double value) { values.put(attribute, value); return this; }
        public Builder add(Attribute attribute) { return m_22268_(attribute, attribute.defaultValue()); }
        public AttributeSupplier m_22265_() { return new AttributeSupplier(values); }
    }
}
