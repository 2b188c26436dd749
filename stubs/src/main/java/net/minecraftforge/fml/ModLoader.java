// Stand-in for Forge's mod loader: reads mods.toml, constructs the @Mod class, registers its subscribers and posts
// the loading events in Forge's order.
package net.minecraftforge.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public final class ModLoader {
    private ModLoader() {}

    public static String modId;
    public static Object modInstance;
    public static IEventBus modBus;
    public static final Map<ResourceKey<CreativeModeTab>, List<Item>> creativeTabs = new LinkedHashMap<>();
    /** The mod's classes, found beside its mods.toml. */
    public static List<Class<?>> modClasses = List.of();

    /** Loads the mod whose mods.toml is on the class path, with its configs under gameDir/config. */
    public static void load(Path gameDir, Minecraft client) throws Exception {
        URL toml = ModLoader.class.getClassLoader().getResource("META-INF/mods.toml");
        if (toml == null) throw new IllegalStateException("No META-INF/mods.toml on the class path");
        Config config;
        try (Reader reader = new InputStreamReader(toml.openStream(), StandardCharsets.UTF_8)) {
            config = new TomlParser().parse(reader);
        }
        List<Config> mods = config.get("mods");
        // Only the first mods entry is loaded; Forge loads every mod the file lists.
        modId = mods.get(0).get("modId");
        Path root = Path.of(toml.toURI()).getParent().getParent();
        List<Class<?>> classes = scan(root);
        modClasses = classes;

        modBus = new EventBus();
        FMLJavaModLoadingContext.get().setModEventBus(modBus);
        ModLoadingContext.get().activeModId = modId;
        for (Class<?> c : classes) {
            Mod mod = c.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) modInstance = c.getConstructor().newInstance();
        }
        if (modInstance == null) throw new IllegalStateException("No @Mod class for " + modId);
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            // Only subscribers whose sides include the client are registered, since this always
            // loads as a client. A subscriber that leaves modid empty is skipped, whereas Forge
            // takes it as belonging to the mod that declares it.
            if (sub == null || !sub.modid().equals(modId) || !List.of(sub.value()).contains(Dist.CLIENT)) continue;
            (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
        }

        modBus.post(new RegisterEvent());
        modBus.post(new EntityAttributeCreationEvent());
        Path configDir = gameDir.resolve("config");
        for (ModConfig modConfig : ModLoadingContext.get().configs) modConfig.load(configDir, modBus);
        // Client setup, inter-mod and load-complete events are never posted here, unlike Forge.
        FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
        modBus.post(setup);
        setup.runQueuedWork();
        for (ResourceKey<CreativeModeTab> tab : CreativeModeTabs.all()) {
            BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(tab);
            modBus.post(event);
            creativeTabs.put(tab, event.entries());
        }
        if (client != null) {
            List<KeyMapping> keys = new ArrayList<>();
            modBus.post(new RegisterKeyMappingsEvent(keys));
            client.keys.addAll(keys);
            modBus.post(new EntityRenderersEvent.RegisterRenderers(client.rendererProviders));
            modBus.post(new RegisterGuiOverlaysEvent(client.overlays));
            client.bakeRenderers();
        }
    }

    /** Reads every config file again when it changed on disk. */
    public static void checkConfigs() { ModLoadingContext.get().configs.forEach(ModConfig::checkForChange); }

    private static List<Class<?>> scan(Path root) throws Exception {
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path f : files.filter(p -> p.toString().endsWith(".class")).toList()) {
                String name = root.relativize(f).toString().replace('\\', '/').replace(".class", "").replace('/', '.');
                if (name.startsWith("net.minecraft") || name.startsWith("com.mojang") || name.startsWith("example")) continue;
                classes.add(Class.forName(name, false, ModLoader.class.getClassLoader()));
            }
        }
        return classes;
    }
}
