// Stand-in for the game's NBT compound.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag {
    private final Map<String, Object> values = new HashMap<>();

    public void m_128405_(String key, int value) { values.put(key, value); }
    public boolean m_128441_(String key) { return values.containsKey(key); }
    /**
     * Unlike the game, non-int numbers give 0.
     */
    public int m_128451_(String key) { return values.get(key) instanceof Integer i ? i : 0; }
}
