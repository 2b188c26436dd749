// Stand-in for the game's matrix stack (real JOML matrices).
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Pose> stack = new ArrayDeque<>();

    public PoseStack() { stack.push(new Pose(new Matrix4f(), new Matrix3f())); }

    public static final class Pose {
        final Matrix4f pose;
        final Matrix3f normal;
        Pose(Matrix4f pose, Matrix3f normal) { this.pose = pose; this.normal = normal; }
        public Matrix4f m_252922_() { return pose; }
        public Matrix3f m_252943_() { return normal; }
    }

    public void m_85836_() { Pose p = stack.peek(); stack.push(new Pose(new Matrix4f(p.pose), new Matrix3f(p.normal))); }
    public void m_85849_() { stack.pop(); }
    public Pose m_85850_() { return stack.peek(); }
    /**
     * Not in the game's class: here it reports how many poses are stacked, starting at one.
     */
    public int depth() { return stack.size(); }
    public void m_85837_(double x, double y, double z) { m_252880_((float) x, (float) y, (float) z); }
    public void m_252880_(float x, float y, float z) { stack.peek().pose.translate(x, y, z); }
    public void m_252781_(Quaternionf q) { stack.peek().pose.rotate(q); stack.peek().normal.rotate(q); }
    /**
     * Scales only the pose matrix; the game's scale also rescales the normal matrix by the inverse
     * factors, or flips it for a negative uniform scale, so normals here stay unscaled.
     */
    public void m_85841_(float x, float y, float z) { stack.peek().pose.scale(x, y, z); }
}
