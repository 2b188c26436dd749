// Stand-in for the game's attribute map of one entity.
package net.minecraft.world.entity.ai.attributes;

public class AttributeMap {
    private final AttributeSupplier supplier;

    public AttributeMap(AttributeSupplier supplier) { this.supplier = supplier; }
    public boolean m_22171_(Attribute attribute) { return supplier.has(attribute); }
    /**
     * Gives the base value only; the game also applies modifiers.
     */
    public double getValue(Attribute attribute) {
        Double v = supplier.values.get(attribute);
        if (v == null) throw new IllegalArgumentException("Can't find attribute " + attribute.name());
        return v;
    }
}
