// Stand-in for the game's language table: the en_us.json files of every namespace, plus the vanilla lines the mod uses.
package net.minecraft.network.chat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public final class Language {
    private static Language instance;
    private final Map<String, String> lines = new HashMap<>();

    /**
     * Only these vanilla lines are built in, and only en_us is read; the game's table holds the
     * whole vanilla language file, so any other vanilla key comes back unresolved here.
     */
    private Language() {
        lines.put("commands.message.display.incoming", "%s whispers to you: %s");
        lines.put("options.on", "ON");
        lines.put("options.off", "OFF");
        lines.put("gui.done", "Done");
        lines.put("death.attack.generic", "%1$s died");
        lines.put("death.attack.mob", "%1$s was slain by %2$s");
        lines.put("chat.type.text", "<%s> %s");
        lines.put("multiplayer.player.joined", "%s joined the game");
        lines.put("multiplayer.player.left", "%s left the game");
        lines.put("key.keyboard.backslash", "\\");
        lines.put("key.jump", "Jump");
        lines.put("key.attack", "Attack/Destroy");
        lines.put("death.attack.drown", "%1$s drowned");
        lines.put("death.attack.lava", "%1$s tried to swim in lava");
        lines.put("death.attack.fall", "%1$s hit the ground too hard");
        try {
            Enumeration<URL> files = Language.class.getClassLoader().getResources("META-INF/mods.toml");
            while (files.hasMoreElements()) {
                String base = files.nextElement().toString().replace("META-INF/mods.toml", "");
                loadNamespaces(base);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void loadNamespaces(String base) throws IOException {
        java.nio.file.Path assets;
        try {
            assets = java.nio.file.Path.of(new URL(base + "assets").toURI());
        } catch (Exception e) {
            return;
        }
        if (!java.nio.file.Files.isDirectory(assets)) return;
        try (var namespaces = java.nio.file.Files.list(assets)) {
            for (java.nio.file.Path ns : (Iterable<java.nio.file.Path>) namespaces::iterator) {
                java.nio.file.Path file = ns.resolve("lang/en_us.json");
                if (!java.nio.file.Files.exists(file)) continue;
                try (Reader reader = new InputStreamReader(java.nio.file.Files.newInputStream(file), StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    json.entrySet().forEach(e -> lines.put(e.getKey(), e.getValue().getAsString()));
                }
            }
        }
    }

    public static synchronized Language getInstance() {
        if (instance == null) instance = new Language();
        return instance;
    }

    public boolean has(String key) { return lines.containsKey(key); }

    public String getOrDefault(String key) {
        String line = lines.get(key);
        if (line != null) return line;
        // For missing entity.minecraft. and item.minecraft. keys this stub builds a name from the
        // last segment, so entity.minecraft.zombie_villager gives Zombie villager; the game
        // returns the key itself.
        if (key.startsWith("entity.minecraft.") || key.startsWith("item.minecraft.")) {
            String name = key.substring(key.lastIndexOf('.') + 1).replace('_', ' ');
            return Character.toUpperCase(name.charAt(0)) + name.substring(1);
        }
        return key;
    }
}
