// Stand-in for the game's GUI drawing: records the text, fills and images drawn, where the pose puts them, instead of drawing pixels.
package net.minecraft.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3f;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    public final List<String> drawn = new ArrayList<>();

    public PoseStack m_280168_() { return pose; }

    public void m_280653_(Font font, Component text, int x, int y, int color) { drawn.add("text \"" + text.getString() + "\" at " + at(x, y)); }
    public void m_280364_(Font font, FormattedCharSequence text, int x, int y, int color) { drawn.add("text \"" + text.text() + "\" at " + at(x, y)); }
    public void m_280509_(int x1, int y1, int x2, int y2, int color) { drawn.add(String.format("fill %s..%s #%08X", at(x1, y1), at(x2, y2), color)); }

    /** Where the current pose puts a point on the screen, as "x,y". */
    private String at(int x, int y) {
        Vector3f p = pose.m_85850_().m_252922_().transformPosition(new Vector3f(x, y, 0));
        return Math.round(p.x) + "," + Math.round(p.y);
    }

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
