// Stand-in for the game's key mapping: queued clicks and a held state.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.network.chat.Component;
import net.minecraftforge.client.settings.IKeyConflictContext;

public class KeyMapping {
    private final String name;
    private final int key;
    private final String category;
    private int clicks;
    private boolean down;

    /**
     * The conflict context and input type are ignored here, unlike Forge's KeyMapping, which keeps
     * them for conflict checks.
     */
    public KeyMapping(String name, IKeyConflictContext context, InputConstants.Type type, int key, String category) {
        this.name = name; this.key = key; this.category = category;
    }

    public KeyMapping(String name, int key, String category) { this(name, null, InputConstants.Type.KEYSYM, key, category); }

    public String getName() { return name; }
    public String getCategory() { return category; }
    public int getKey() { return key; }
    public boolean m_90857_() { return down; }
    public boolean m_90859_() { if (clicks == 0) return false; clicks--; return true; }
    public void press() { clicks++; }
    public void setDown(boolean down) { if (down && !this.down) clicks++; this.down = down; }

    public Component m_90863_() {
        String label = switch (key) {
            case 92 -> "\\";
            case 32 -> "Space";
            case -100 -> "Left Button";
            case -99 -> "Right Button";
            default -> String.valueOf((char) key);
        };
        return Component.m_237113_(label);
    }
}
