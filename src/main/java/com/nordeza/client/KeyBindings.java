/*
 * Declares three key mappings under one shared category, each limited to the in-game conflict
 * context so it only clashes with other in-game bindings; the class has only constants and cannot
 * be instantiated.
 */
package com.nordeza.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.client.settings.KeyConflictContext;

public final class KeyBindings {
    public static final String CATEGORY = "key.categories.nordeza";

    /** Open settings. Default = the backslash key. */
    public static final KeyMapping OPEN_SETTINGS = new KeyMapping(
            "key.nordeza.settings", KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM, 92, CATEGORY);

    /** Snatch / remove the blindfold. Default = F. */
    public static final KeyMapping SNATCH_BLINDFOLD = new KeyMapping(
            "key.nordeza.snatch", KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM, 70, CATEGORY);

    /** Struggle key. Default = H. */
    public static final KeyMapping STRUGGLE = new KeyMapping(
            "key.nordeza.struggle", KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM, 72, CATEGORY);

    private KeyBindings() {}
}
