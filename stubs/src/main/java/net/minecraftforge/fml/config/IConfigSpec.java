// Stand-in for Forge's config spec interface.
package net.minecraftforge.fml.config;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

public interface IConfigSpec<T extends IConfigSpec<T>> {
    /** Binds the spec to its file: fills what is missing or invalid with defaults and comments. */
    boolean acceptConfig(CommentedFileConfig config);
}
