// Stand-in for the game's registry holder (Forge lets it be read as a supplier).
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;

public interface Holder<T> extends Supplier<T> {
    T m_203334_();
    boolean m_203656_(TagKey<T> tag);

    @Override default T get() { return m_203334_(); }

    class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;
        /**
         * Filled directly by callers; the game binds tags from loaded tag data.
         */
        public final Set<TagKey<T>> tags = new HashSet<>();

        public Reference(ResourceKey<T> key, T value) { this.key = key; this.value = value; }
        public ResourceKey<T> key() { return key; }
        @Override public T m_203334_() { return value; }
        @Override public boolean m_203656_(TagKey<T> tag) { return tags.contains(tag); }
    }
}
