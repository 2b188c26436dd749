// Stand-in for the game's buffer source: counts the quads each render type receives and records the shader colour they are drawn with.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.gui.GuiGraphics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, Recorder> open = new LinkedHashMap<>();
        public final List<String> drawn = new ArrayList<>();

        /**
         * Each type keeps its own open recorder until ended, where the game's buffer source may
         * end the previous type's batch when another is asked for.
         */
        @Override public VertexConsumer m_6299_(RenderType type) { return open.computeIfAbsent(type, t -> new Recorder()); }

        public void m_109912_(RenderType type) {
            Recorder r = open.remove(type);
            if (r != null && r.vertices > 0) {
                float[] c = RenderSystem.getShaderColor();
                drawn.add(String.format("%d quads of %s (max alpha %.2f), shader colour %.2f %.2f %.2f %.2f%s", r.vertices / 4, type.texture(), r.maxAlpha,
                        c[0], c[1], c[2], c[3],
                        GuiGraphics.TextureCheck.missing(type.texture()) ? " (MISSING TEXTURE)" : ""));
            }
        }

        public void m_109911_() { for (RenderType t : List.copyOf(open.keySet())) m_109912_(t); }
    }

    /**
     * Vertex data other than alpha is discarded; each ended vertex only adds to a count.
     */
    class Recorder implements VertexConsumer {
        int vertices;
        float maxAlpha;

        public VertexConsumer m_252986_(Matrix4f m, float x, float y, float z) { return this; }
        public VertexConsumer m_85950_(float r, float g, float b, float a) { maxAlpha = Math.max(maxAlpha, a); return this; }
        public VertexConsumer m_7421_(float u, float v) { return this; }
        public VertexConsumer m_86008_(int overlay) { return this; }
        public VertexConsumer m_85969_(int light) { return this; }
        public VertexConsumer m_252939_(Matrix3f n, float x, float y, float z) { return this; }
        public void m_5752_() { vertices++; }
    }
}
