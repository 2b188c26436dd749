// Stand-in for the game's GUI drawing: records the text, fills and images drawn instead of drawing pixels.
package net.minecraft.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

import java.util.ArrayList;
import java.util.List;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    public final List<String> drawn = new ArrayList<>();

    public PoseStack m_280168_() { return pose; }

    public void m_280653_(Font font, Component text, int x, int y, int color) { drawn.add("text \"" + text.getString() + "\" at " + x + "," + y); }
    public void m_280364_(Font font, FormattedCharSequence text, int x, int y, int color) { drawn.add("text \"" + text.text() + "\" at " + x + "," + y); }
    public void m_280509_(int x1, int y1, int x2, int y2, int color) { drawn.add(String.format("fill %d,%d..%d,%d #%08X", x1, y1, x2, y2, color)); }

    public void m_280411_(ResourceLocation texture, int x, int y, int w, int h, float u, float v, int uw, int vh, int tw, int th) {
        float[] c = RenderSystem.getShaderColor();
        drawn.add(String.format("image %s %dx%d alpha %.2f%s", texture, w, h, c[3], TextureCheck.missing(texture) ? " (MISSING TEXTURE)" : ""));
    }

    public void m_280480_(ItemStack stack, int x, int y) { drawn.add("item " + stack + " at " + x + "," + y); }
    public void m_280370_(Font font, ItemStack stack, int x, int y) {}

    /** Tells whether a texture the code draws is missing from the resources. */
    public static final class TextureCheck {
        private TextureCheck() {}

        public static boolean missing(ResourceLocation texture) {
            return GuiGraphics.class.getClassLoader().getResource("assets/" + texture.getNamespace() + "/" + texture.getPath()) == null;
        }
    }
}
