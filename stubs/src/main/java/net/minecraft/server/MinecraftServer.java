// Stand-in for the game's integrated server: two levels, the player list, commands, data packs, natural spawning and the tick.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.ServerLifecycleHooks;

import java.io.IOException;
import java.io.Reader;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.OptionalLong;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.stream.Stream;

public class MinecraftServer {
    /** Where everything a player would see is printed. */
    public static Consumer<String> out = System.out::println;
    public static void print(String line) { out.accept(line); }

    public static final int GROUND = 63;
    private static boolean biomeModifiersApplied;

    private final RegistryAccess registryAccess = new RegistryAccess();
    private final PlayerList playerList = new PlayerList();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final ServerLevel overworld;
    private final ServerLevel nether;
    private final String owner;
    private final Set<String> operators = new HashSet<>();
    private final List<Runnable> tasks = Collections.synchronizedList(new ArrayList<>());
    public Runnable configWatch = () -> {};
    private int ticks;

    /** owner: the singleplayer owner's name, or null for a server without one. */
    public MinecraftServer(String owner, long seed) {
        this.owner = owner;
        loadData();
        overworld = new ServerLevel(this, "minecraft:overworld", new DimensionType(false, OptionalLong.empty()), -64, 320, GROUND, 320, Biomes.PLAINS, seed);
        nether = new ServerLevel(this, "minecraft:the_nether", new DimensionType(true, OptionalLong.of(18000L)), 0, 128, 31, 123, Biomes.NETHER_WASTES, seed);
        ServerLifecycleHooks.setCurrentServer(this);
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    public RegistryAccess registryAccess() { return registryAccess; }
    public PlayerList m_6846_() { return playerList; }
    public CommandDispatcher<CommandSourceStack> getCommands() { return dispatcher; }
    public ServerLevel overworld() { return overworld; }
    public ServerLevel nether() { return nether; }
    public ServerLevel level(String name) { return name.contains("nether") ? nether : name.contains("overworld") ? overworld : null; }
    /**
     * Only the overworld and the nether exist here, while the game always has the End as well.
     */
    public List<ServerLevel> levels() { return List.of(overworld, nether); }
    public boolean m_129792_() { return owner != null; }
    public boolean m_7779_(GameProfile profile) { return owner != null && owner.equals(profile.getName()); }
    public void op(String name) { operators.add(name); }
    public void execute(Runnable task) { tasks.add(task); }

    // ---- data packs: damage types, entity-type tags, biome modifiers

    private static List<Path> dataRoots() {
        List<Path> roots = new ArrayList<>();
        try {
            for (URL url : Collections.list(MinecraftServer.class.getClassLoader().getResources("pack.mcmeta"))) {
                roots.add(Path.of(url.toURI()).getParent().resolve("data"));
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return roots;
    }

    /** Every data/<ns>/<dir>/**.json, by id. */
    public static Map<ResourceLocation, JsonObject> dataFiles(String dir) {
        Map<ResourceLocation, JsonObject> found = new LinkedHashMap<>();
        for (Path root : dataRoots()) {
            if (!Files.isDirectory(root)) continue;
            try (Stream<Path> namespaces = Files.list(root)) {
                for (Path ns : namespaces.toList()) {
                    Path base = ns.resolve(dir);
                    if (!Files.isDirectory(base)) continue;
                    try (Stream<Path> files = Files.walk(base)) {
                        for (Path f : files.filter(p -> p.toString().endsWith(".json")).toList()) {
                            String rel = base.relativize(f).toString().replace('\\', '/');
                            try (Reader r = Files.newBufferedReader(f)) {
                                found.put(new ResourceLocation(ns.getFileName().toString(), rel.substring(0, rel.length() - 5)),
                                        JsonParser.parseReader(r).getAsJsonObject());
                            }
                        }
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return found;
    }

    private void loadData() {
        var damageTypes = registryAccess.getOrCreate(Registries.f_268580_);
        // Only these five vanilla damage types are built in, beside those read from data files,
        // while the game's registry holds every vanilla type.
        for (String[] v : new String[][]{{"generic", "generic"}, {"mob_attack", "mob"}, {"drown", "drown"}, {"lava", "lava"}, {"fall", "fall"}}) {
            damageTypes.register(ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation(v[0])), new DamageType(v[1], 0.1F));
        }
        dataFiles("damage_type").forEach((id, json) -> damageTypes.register(ResourceKey.m_135785_(Registries.f_268580_, id),
                new DamageType(json.get("message_id").getAsString(), json.get("exhaustion").getAsFloat())));
        dataFiles("tags/entity_types").forEach((id, json) -> {
            Set<ResourceLocation> members = EntityType.TAGS.computeIfAbsent(id, k -> new HashSet<>());
            for (JsonElement e : json.getAsJsonArray("values")) members.add(new ResourceLocation(e.getAsString()));
        });
        // Biome spawn lists are shared statics, so the modifiers are added once per process, by
        // the first server built; the game applies them at each server start.
        if (biomeModifiersApplied) return;
        biomeModifiersApplied = true;
        dataFiles("forge/biome_modifier").forEach((id, json) -> {
            // Only forge:add_spawns is handled, and biomes must be one biome id or
            // #minecraft:is_overworld; Forge also has other modifier types and accepts any biome
            // list or tag.
            if (!"forge:add_spawns".equals(json.get("type").getAsString())) return;
            String biomes = json.get("biomes").getAsString();
            List<JsonElement> spawners = json.get("spawners").isJsonArray() ? json.getAsJsonArray("spawners").asList() : List.of(json.get("spawners"));
            for (Holder.Reference<Biome> biome : Biomes.BY_NAME.values()) {
                boolean matches = biomes.equals("#minecraft:is_overworld") ? biome.m_203656_(BiomeTags.IS_OVERWORLD)
                        : biomes.equals(biome.key().location().toString());
                if (!matches) continue;
                for (JsonElement s : spawners) {
                    JsonObject o = s.getAsJsonObject();
                    EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(o.get("type").getAsString()));
                    if (type == null) throw new IllegalStateException("Biome modifier " + id + " names an unknown entity " + o.get("type"));
                    biome.m_203334_().m_47518_().add(type.getCategory(), new MobSpawnSettings.SpawnerData(type,
                            o.get("weight").getAsInt(), o.get("minCount").getAsInt(), o.get("maxCount").getAsInt()));
                }
            }
        });
    }

    // ---- players

    public ServerPlayer login(String name, int permission, boolean hasClient) {
        // The offline UUID here hashes the bare name, while the game hashes "OfflinePlayer:"
        // followed by the name, so the ids differ.
        ServerPlayer player = new ServerPlayer(this, overworld, new GameProfile(UUID.nameUUIDFromBytes(name.getBytes()), name));
        player.permissionLevel = operators.contains(name) || m_7779_(player.m_36316_()) ? 4 : permission;
        player.hasClient = hasClient;
        player.m_7678_(0.5 + playerList.m_11314_().size() * 2, GROUND + 1, 0.5, 0, 0);
        overworld.m_7967_(player);
        playerList.m_11314_().add(player);
        playerList.broadcastSystemMessage(Component.m_237110_("multiplayer.player.joined", player.m_5446_()));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public void logout(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.m_8127_();
        playerList.m_11314_().remove(player);
        player.m_146870_();
        playerList.broadcastSystemMessage(Component.m_237110_("multiplayer.player.left", player.m_5446_()));
    }

    public void respawn(ServerPlayer player) {
        player.revive();
        player.setHealth(player.getMaxHealth());
        player.deadTicks = 0;
        player.f_19789_ = 0;
        // Respawn is always at the overworld spawn point here, with no bed or anchor respawn point
        // as in the game.
        changeLevel(player, overworld, 0.5, GROUND + 1, 0.5, false);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
        respawned.accept(player);
    }

    /** Told when a player respawns or changes level, so the client can start its player anew. */
    public Consumer<ServerPlayer> respawned = p -> {};

    public void changeLevel(ServerPlayer player, ServerLevel target, double x, double y, double z, boolean postEvent) {
        ServerLevel from = (ServerLevel) player.m_9236_();
        player.m_8127_();
        if (from != target) {
            from.entities().remove(player);
            target.m_7967_(player);
        }
        player.m_6034_(x, y, z);
        if (postEvent && from != target) {
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(player));
            respawned.accept(player);
        }
    }

    public void runCommand(ServerPlayer player, String line) {
        int permission = player.permissionLevel;
        try {
            dispatcher.execute(line.startsWith("/") ? line.substring(1) : line, new CommandSourceStack(this, player, permission));
        } catch (CommandSyntaxException e) {
            player.m_213846_(Component.m_237113_(e.getMessage()));
        }
    }

    // ---- the tick

    public void tick() {
        List<Runnable> queued;
        synchronized (tasks) { queued = new ArrayList<>(tasks); tasks.clear(); }
        queued.forEach(Runnable::run);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        for (ServerLevel level : levels()) level.tick();
        for (ServerPlayer p : List.copyOf(playerList.m_11314_())) {
            // A dead player respawns by itself after 20 ticks, while in the game the server waits
            // for the client to ask.
            if (!p.m_6084_() && ++p.deadTicks >= 20) respawn(p);
        }
        if (++ticks % 20 == 0) { spawnMonsters(); configWatch.run(); }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }

    /** Natural spawning: now and then near each player, a weighted pick from the biome's MONSTER list, if its rule allows. */
    private void spawnMonsters() {
        // Spawning here makes one try per player each second, 24 to 48 blocks away, and skips the
        // try when 12 monsters are within 64 blocks; the game tries every tick across loaded
        // chunks under a cap for each mob category.
        for (ServerPlayer player : playerList.m_11314_()) {
            ServerLevel level = (ServerLevel) player.m_9236_();
            if (level.m_45976_(Monster.class, player.m_20191_().m_82400_(64)).size() >= 12) continue;
            double angle = level.f_46441_.m_188500_() * Math.PI * 2, dist = 24 + level.f_46441_.m_188500_() * 24;
            int x = (int) Math.floor(player.m_20185_() + Math.cos(angle) * dist), z = (int) Math.floor(player.m_20189_() + Math.sin(angle) * dist);
            BlockPos pos = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, new BlockPos(x, 0, z));
            List<MobSpawnSettings.SpawnerData> list = level.m_204166_(pos).m_203334_().m_47518_().m_151798_(MobCategory.MONSTER).m_146338_();
            int total = list.stream().mapToInt(d -> d.weight).sum();
            if (total <= 0) continue;
            int roll = level.f_46441_.m_188503_(total);
            MobSpawnSettings.SpawnerData pick = null;
            for (MobSpawnSettings.SpawnerData d : list) { roll -= d.weight; if (roll < 0) { pick = d; break; } }
            if (pick == null || !SpawnPlacements.checkSpawnRules(pick.f_48404_, level, MobSpawnType.NATURAL, pos, level.f_46441_)) continue;
            Entity entity = pick.f_48404_.m_20615_(level);
            if (!(entity instanceof Mob mob)) continue;
            mob.m_7678_(x + 0.5, pos.m_123342_(), z + 0.5, level.f_46441_.m_188501_() * 360F, 0);
            mob.m_6518_(level, level.m_6436_(pos), MobSpawnType.NATURAL, null, null);
            level.m_7967_(mob);
        }
    }

    public void stop() {
        for (ServerPlayer p : List.copyOf(playerList.m_11314_())) logout(p);
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent());
        ServerLifecycleHooks.setCurrentServer(null);
    }
}
