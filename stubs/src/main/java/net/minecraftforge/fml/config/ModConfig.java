// Stand-in for Forge's mod config: one spec bound to config/<modid>-<type>.toml, loaded, watched and saved.
package net.minecraftforge.fml.config;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.config.ModConfigEvent;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

public class ModConfig {
    public enum Type { COMMON, CLIENT, SERVER }

    private final Type type;
    private final IConfigSpec<?> spec;
    private final String modId;
    private Path file;
    private CommentedFileConfig data;
    private long lastModified;
    private IEventBus bus;

    public ModConfig(Type type, IConfigSpec<?> spec, String modId) { this.type = type; this.spec = spec; this.modId = modId; }

    public Type getType() { return type; }
    public String getFileName() { return modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml"; }
    public Path getFullPath() { return file; }

    /** Reads the file (creating it from the defaults when missing) and posts Loading. */
    public void load(Path configDir, IEventBus modBus) {
        this.bus = modBus;
        this.file = configDir.resolve(getFileName());
        try {
            Files.createDirectories(configDir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        read();
        bus.post(new ModConfigEvent.Loading(this));
    }

    static {
        Config.setInsertionOrderPreserved(true); // sections read from the file keep their order when saved
    }

    private void read() {
        CommentedFileConfig config = CommentedFileConfig.builder(file, TomlFormat.instance()).sync().preserveInsertionOrder().build();
        config.load();
        if (spec.acceptConfig(config)) config.save();
        data = config;
        lastModified = file.toFile().lastModified();
    }

    /** A change of the file on disk is read again and posts Reloading. */
    public void checkForChange() {
        if (file == null || file.toFile().lastModified() == lastModified) return;
        read();
        bus.post(new ModConfigEvent.Reloading(this));
    }

    public void save() {
        data.save();
        lastModified = file.toFile().lastModified();
    }
}
