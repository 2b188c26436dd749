// Stand-in for one of the game's data registries: keys to holders.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

import java.util.LinkedHashMap;
import java.util.Map;

public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceKey<T>, Holder.Reference<T>> entries = new LinkedHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    public Holder.Reference<T> register(ResourceKey<T> id, T value) {
        Holder.Reference<T> holder = new Holder.Reference<>(id, value);
        entries.put(id, holder);
        return holder;
    }

    public Holder.Reference<T> m_246971_(ResourceKey<T> id) {
        Holder.Reference<T> holder = entries.get(id);
        if (holder == null) throw new IllegalStateException("Missing key in " + key + ": " + id);
        return holder;
    }
}
