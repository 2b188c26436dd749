// Stand-in for the game's registry access: the data registries of a server.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

import java.util.HashMap;
import java.util.Map;

public class RegistryAccess {
    private final Map<ResourceKey<?>, Registry<?>> registries = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> Registry<T> m_175515_(ResourceKey<? extends Registry<? extends T>> key) {
        Registry<T> registry = (Registry<T>) registries.get(key);
        if (registry == null) throw new IllegalStateException("Missing registry: " + key);
        return registry;
    }

    @SuppressWarnings("unchecked")
    public <T> Registry<T> getOrCreate(ResourceKey<? extends Registry<T>> key) {
        // Not a game method: a missing registry is made empty here.
        return (Registry<T>) registries.computeIfAbsent(key, k -> new Registry<>(key));
    }
}
