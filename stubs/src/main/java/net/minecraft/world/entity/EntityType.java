// Stand-in for the game's entity type: factory, category, size, and the vanilla types the mod and the console name.
package net.minecraft.world.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class EntityType<T extends Entity> {
    /** Entity-type tags, filled from data/<ns>/tags/entity_types at load. */
    public static final Map<ResourceLocation, Set<ResourceLocation>> TAGS = new HashMap<>();

    private final EntityFactory<T> factory;
    private final MobCategory category;
    public final float width;
    public final float height;
    private final boolean fireImmune;
    private final boolean canSave;
    private final String name;

    private EntityType(EntityFactory<T> factory, MobCategory category, float width, float height, boolean fireImmune, boolean canSave, String name) {
        this.factory = factory; this.category = category; this.width = width; this.height = height;
        this.fireImmune = fireImmune; this.canSave = canSave; this.name = name;
    }

    public static final EntityType<Zombie> f_20501_ = vanilla("zombie", Zombie::new, MobCategory.MONSTER, 0.6F, 1.95F);
    /**
     * Every monster but the zombie is a plain Monster here, and every animal a plain
     * PathfinderMob, without the behaviour of the game's own classes.
     */
    public static final EntityType<Monster> f_20524_ = vanilla("skeleton", Monster::new, MobCategory.MONSTER, 0.6F, 1.99F);
    public static final EntityType<Monster> f_20479_ = vanilla("spider", Monster::new, MobCategory.MONSTER, 1.4F, 0.9F);
    public static final EntityType<Monster> f_20558_ = vanilla("creeper", Monster::new, MobCategory.MONSTER, 0.6F, 1.7F);
    public static final EntityType<Monster> f_20566_ = vanilla("enderman", Monster::new, MobCategory.MONSTER, 0.6F, 2.9F);
    public static final EntityType<Monster> f_20495_ = vanilla("witch", Monster::new, MobCategory.MONSTER, 0.6F, 1.95F);
    public static final EntityType<Monster> f_20513_ = vanilla("pillager", Monster::new, MobCategory.MONSTER, 0.6F, 1.95F);
    public static final EntityType<Monster> WARDEN = vanilla("warden", Monster::new, MobCategory.MONSTER, 0.9F, 2.9F);
    public static final EntityType<Villager> f_20492_ = vanilla("villager", Villager::new, MobCategory.MISC, 0.6F, 1.95F);
    public static final EntityType<PathfinderMob> f_20457_ = vanilla("horse", PathfinderMob::new, MobCategory.CREATURE, 1.4F, 1.6F);
    public static final EntityType<PathfinderMob> f_20499_ = vanilla("wolf", PathfinderMob::new, MobCategory.CREATURE, 0.6F, 0.85F);
    public static final EntityType<PathfinderMob> f_20510_ = vanilla("pig", PathfinderMob::new, MobCategory.CREATURE, 0.9F, 0.9F);
    public static final EntityType<PathfinderMob> f_20520_ = vanilla("sheep", PathfinderMob::new, MobCategory.CREATURE, 0.9F, 1.3F);
    public static final EntityType<PathfinderMob> f_20555_ = vanilla("chicken", PathfinderMob::new, MobCategory.CREATURE, 0.4F, 0.7F);
    public static final EntityType<PathfinderMob> f_20557_ = vanilla("cow", PathfinderMob::new, MobCategory.CREATURE, 0.9F, 1.4F);
    public static final EntityType<ItemEntity> ITEM = vanilla("item", ItemEntity::new, MobCategory.MISC, 0.25F, 0.25F);
    /**
     * Saved here, since vanilla() sets canSave; the game builds its player type with noSave.
     */
    public static final EntityType<Entity> PLAYER = vanilla("player", null, MobCategory.MISC, 0.6F, 1.8F);

    private static <T extends Entity> EntityType<T> vanilla(String name, EntityFactory<T> factory, MobCategory category, float w, float h) {
        EntityType<T> type = new EntityType<>(factory, category, w, h, false, true, name);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation(name), type);
        return type;
    }

    public T m_20615_(Level level) { return factory == null ? null : factory.m_20721_(this, level); }

    public boolean m_204039_(TagKey<EntityType<?>> tag) {
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(this);
        return key != null && TAGS.getOrDefault(tag.location(), Set.of()).contains(key);
    }

    public MobCategory getCategory() { return category; }
    public boolean fireImmune() { return fireImmune; }
    public boolean canSerialize() { return canSave; }

    public Component getDescription() {
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(this);
        return Component.m_237115_("entity." + (key == null ? "minecraft." + name : key.getNamespace() + "." + key.getPath()));
    }

    @Override public String toString() { return name; }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T m_20721_(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F, height = 1.8F;
        private boolean fireImmune, canSave = true;
        private final Set<String> flags = new HashSet<>();

        private Builder(EntityFactory<T> factory, MobCategory category) { this.factory = factory; this.category = category; }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory, category); }
        public Builder<T> m_20699_(float width, float height) { this.width = width; this.height = height; return this; }
        /**
         * This and the update interval are kept only as text in flags, which the built type never
         * receives; the game stores both on the type.
         */
        public Builder<T> m_20702_(int range) { flags.add("trackingRange=" + range); return this; }
        public Builder<T> m_20717_(int interval) { flags.add("updateInterval=" + interval); return this; }
        public Builder<T> m_20719_() { fireImmune = true; return this; }
        public Builder<T> m_20716_() { canSave = false; return this; }
        public EntityType<T> m_20712_(String id) { return new EntityType<>(factory, category, width, height, fireImmune, canSave, id); }
    }
}
