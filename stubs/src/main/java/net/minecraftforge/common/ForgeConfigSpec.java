// Stand-in for Forge's config spec, kept in a TOML file through night-config.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import net.minecraftforge.fml.config.IConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Unlike Forge's spec, acceptConfig here also writes defaults over missing or invalid values and
 * sets section and value comments, returning whether it changed anything; Forge's returns nothing
 * and leaves correction to separate isCorrect and correct calls.
 */
public class ForgeConfigSpec implements IConfigSpec<ForgeConfigSpec> {
    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> sectionComments;
    private CommentedFileConfig config;

    private ForgeConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> sectionComments) {
        this.values = values;
        this.sectionComments = sectionComments;
    }

    @Override
    public boolean acceptConfig(CommentedFileConfig config) {
        boolean changed = false;
        for (Map.Entry<List<String>, String> e : sectionComments.entrySet()) {
            if (config.get(e.getKey()) == null) { config.set(e.getKey(), config.createSubConfig()); changed = true; }
            if (!e.getValue().equals(config.getComment(e.getKey()))) { config.setComment(e.getKey(), e.getValue()); changed = true; }
        }
        for (ConfigValue<?> v : values) {
            Object raw = config.get(v.path);
            if (raw == null || !v.valid.test(raw)) {
                config.set(v.path, v.storedDefault());
                changed = true;
            }
            if (!v.comment.equals(config.getComment(v.path))) { config.setComment(v.path, v.comment); changed = true; }
        }
        this.config = config;
        return changed;
    }

    public boolean isLoaded() { return config != null; }

    public static class ConfigValue<T> {
        final List<String> path;
        final T defaultValue;
        final Predicate<Object> valid;
        final String comment;
        ForgeConfigSpec spec;

        ConfigValue(List<String> path, T defaultValue, Predicate<Object> valid, String comment) {
            this.path = path; this.defaultValue = defaultValue; this.valid = valid; this.comment = comment;
        }

        Object stored(T value) { return value instanceof Enum<?> e ? e.name() : value; }
        Object storedDefault() { return stored(defaultValue); }
        T convert(Object raw) { return (T) raw; }

        /**
         * Reads the stored value on every call and falls back to the default when it is absent or
         * invalid, where Forge caches the value after the first read.
         */
        public T get() {
            if (spec == null || spec.config == null) throw new IllegalStateException("Cannot get config value before config is loaded.");
            Object raw = spec.config.get(path);
            return raw == null || !valid.test(raw) ? defaultValue : convert(raw);
        }

        public void set(T value) {
            if (spec == null || spec.config == null) throw new IllegalStateException("Cannot set config value before config is loaded.");
            spec.config.set(path, stored(value));
        }

        public void save() {
            if (spec == null || spec.config == null) throw new IllegalStateException("Cannot save config value before config is loaded.");
            spec.config.save();
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean def, String comment) { super(path, def, o -> o instanceof Boolean, comment); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int def, int min, int max, String comment) {
            super(path, def, o -> o instanceof Number n && n.longValue() >= min && n.longValue() <= max && n.doubleValue() == n.longValue(), comment);
        }
        @Override Integer convert(Object raw) { return ((Number) raw).intValue(); }
    }

    public static class EnumValue<E extends Enum<E>> extends ConfigValue<E> {
        private final Class<E> type;

        EnumValue(List<String> path, E def, String comment) {
            super(path, def, o -> find(def.getDeclaringClass(), o) != null, comment);
            this.type = def.getDeclaringClass();
        }

        private static <E extends Enum<E>> E find(Class<E> type, Object raw) {
            if (type.isInstance(raw)) return type.cast(raw);
            for (E e : type.getEnumConstants()) if (e.name().equalsIgnoreCase(String.valueOf(raw))) return e;
            return null;
        }

        @Override E convert(Object raw) { return find(type, raw); }
    }

    public static class Builder {
        private final List<String> section = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
        private String comment = "";

        public Builder comment(String... lines) { comment = " " + String.join("\n ", lines); return this; }

        public Builder push(String name) {
            section.add(name);
            sectionComments.put(List.copyOf(section), comment);
            comment = "";
            return this;
        }

        public Builder pop() { section.remove(section.size() - 1); return this; }

        private List<String> path(String name) { List<String> p = new ArrayList<>(section); p.add(name); return p; }

        private <V extends ConfigValue<?>> V add(V value) { values.add(value); comment = ""; return value; }

        public BooleanValue define(String name, boolean def) { return add(new BooleanValue(path(name), def, comment)); }

        public IntValue defineInRange(String name, int def, int min, int max) {
            return add(new IntValue(path(name), def, min, max, comment + "\n Range: " + min + " ~ " + max));
        }

        public <E extends Enum<E>> EnumValue<E> defineEnum(String name, E def) {
            StringBuilder allowed = new StringBuilder();
            for (E e : def.getDeclaringClass().getEnumConstants()) allowed.append(allowed.length() == 0 ? "" : ", ").append(e.name());
            return add(new EnumValue<>(path(name), def, comment + "\n Allowed Values: " + allowed));
        }

        public <T> Pair<T, ForgeConfigSpec> configure(Function<Builder, T> consumer) {
            T result = consumer.apply(this);
            ForgeConfigSpec spec = new ForgeConfigSpec(List.copyOf(values), Map.copyOf(sectionComments));
            for (ConfigValue<?> v : values) v.spec = spec;
            return Pair.of(result, spec);
        }
    }
}
